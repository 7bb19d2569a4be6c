/*
 * Arms a one-shot alarm that fires NotificationReceiver at the next 09:00 or 21:00 slot. The slot
 * comes from the current date through L's date helpers. The private preference file "notiPref"
 * remembers the last scheduled time and a running request code, so repeated calls for the same
 * slot schedule nothing new. Failures are only logged.
 */
package seltevo.video.status.pushnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import seltevo.video.status.broadcastReceiver.NotificationReceiver;
import seltevo.video.status.dialogsAndValidations.L;

public class ScheduleNotification {

    public static void scheduleLocalNotification(Context context) {
        try {
            long scheduleTime;
            String message = "";

            Calendar calendar = Calendar.getInstance();

            // Picks the first of today's 09:00 and 21:00 still ahead; after 21:00, tomorrow's 09:00.
            if (L.getFormatedDateTimeInMillis(L.getCurrentDate() + " 09:00") > calendar.getTimeInMillis()) {
                scheduleTime = L.getFormatedDateTimeInMillis(L.getCurrentDate() + " 09:00");
                message = "09:00 notification";
            } else if (L.getFormatedDateTimeInMillis(L.getCurrentDate() + " 21:00") > calendar.getTimeInMillis()) {
                scheduleTime = L.getFormatedDateTimeInMillis(L.getCurrentDate() + " 21:00");
                message = "21:00 notification";
            } else {
                // Reached only after 21:00: tomorrow's date is formatted with "yyyy-MM-dd" and
                // joined to " 09:00", so a call at 22:30 targets 09:00 the next day.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                scheduleTime = L.getFormatedDateTimeInMillis(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + " 09:00");
                message = "09:00 notification";
            }

            SharedPreferences prefs = context.getSharedPreferences("notiPref", Context.MODE_PRIVATE);
            // pendingNo is the request code for this alarm and is incremented for the next one.
            // Each scheduled alarm therefore gets its own PendingIntent rather than replacing the
            // previous one.
            int pendingNo = prefs.getInt("NotificationPref", 0);
            long pendingTime = prefs.getLong("NotificationTime", 0);

            Log.e("notification time", scheduleTime + " , " + pendingTime);
            Log.e("notification message", message);

            // Two calls at 10:00 both compute today's 21:00. The first schedules it and stores the
            // time; the second finds NotificationTime equal and does nothing. Only positive times
            // are scheduled.
            if (scheduleTime > 0 && pendingTime != scheduleTime) {

                final Intent myIntent = new Intent(context, NotificationReceiver.class);
                final PendingIntent pending = PendingIntent.getBroadcast(context, pendingNo, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("NotificationPref", ++pendingNo);
                editor.putLong("NotificationTime", scheduleTime);
                // apply writes in the background, but the new values are visible at once to later
                // reads of this file in the process.
                editor.apply();

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                // From API 19, setExact delivers at the given time, while set may be deferred and
                // batched. RTC does not wake a sleeping device, so the alarm fires when the device
                // next wakes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC, scheduleTime, pending);
                } else {
                    alarmManager.set(AlarmManager.RTC, scheduleTime, pending);
                }
            }

        } catch (Exception e) {
            Log.e("scheduleLocalNo", "" + e);
        }
    }
}
