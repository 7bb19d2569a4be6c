/*
 * Tests the twice-daily local notification by moving the JVM default time zone so that the local
 * clock reads a chosen time of day, while the real epoch time stays the same. The first test calls
 * ScheduleNotification.scheduleLocalNotification and reads the result back from the shadow alarm
 * manager. The second test fires the scheduled alarm and checks the posted notification, the
 * Intent it opens and the follow-up alarm. Both tests change a process-wide default, so the @After
 * hook puts the original zone back before the next test.
 */
package seltevo.video.status;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import seltevo.video.status.activities.VideoDetailActivity;
import seltevo.video.status.application.MyApplication;
import seltevo.video.status.broadcastReceiver.NotificationReceiver;
import seltevo.video.status.models.VideoModel;
import seltevo.video.status.pushnotification.ScheduleNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static seltevo.video.status.TestSupport.run;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {

    /**
     * Both constants are in milliseconds, the unit of trigger times and of SimpleTimeZone offsets.
     */
    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * The zone is captured when the test instance is built, before any localTimeIs call, so
     * restoreTimeZone can undo every change.
     */
    private final TimeZone original = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every alarm set through the application's AlarmManager, so
     * getScheduledAlarms shows what scheduling left behind.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(original);
    }

    @Test
    public void alarmGoesToTheNext0900Or2100() {
        // Each pair is {local time of day, expected wait until the next slot}: 08:00 waits 1 h for
        // 09:00, 12:00 waits 9 h for 21:00, and 22:30 waits 10 h 30 min for 09:00 the next day.
        long[][] localTimeAndWait = {{8 * HOUR, HOUR}, {12 * HOUR, 9 * HOUR}, {22 * HOUR + 30 * MINUTE, 10 * HOUR + 30 * MINUTE}};
        for (long[] c : localTimeAndWait) {
            // The "notiPref" file is emptied before each case, so what an earlier case stored
            // there cannot change how this case is scheduled.
            app.getSharedPreferences("notiPref", Context.MODE_PRIVATE).edit().clear().commit();
            long now = localTimeIs(c[0]);
            ScheduleNotification.scheduleLocalNotification(app);
            List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
            // After every case exactly one alarm is scheduled, so a new schedule replaces the
            // earlier alarm instead of adding to it.
            assertEquals(1, scheduled.size());
            assertEquals(now + c[1], scheduled.get(0).getTriggerAtMs());
            // RTC triggers against wall-clock time and does not wake a sleeping device.
            assertEquals(AlarmManager.RTC, scheduled.get(0).getType());
        }
        // the same slot again is not scheduled twice
        ScheduleNotification.scheduleLocalNotification(app);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void alarmPostsARandomStoredVideoAndSchedulesTheNext() {
        MyApplication.getWritableDatabase().insertIntoVideo(new VideoModel("rhTuvqCdmPG", "English Romantic Status 1", "english", 1, "", "", 0));
        MyApplication.getWritableDatabase().insertIntoVideo(new VideoModel("0tmKXPDZpAe", "Second Status", "hindi", 2, "", "", 0));
        // From 12:00 the next slot is 21:00, which is the alarm captured below.
        localTimeIs(12 * HOUR);
        ScheduleNotification.scheduleLocalNotification(app);
        ScheduledAlarm at21 = alarms.getScheduledAlarms().get(0);

        // The clock is moved to 21:01 before firing, so the follow-up alarm must go to 09:00 the
        // next day and not to a slot that has already passed.
        long now = localTimeIs(21 * HOUR + MINUTE);
        alarms.fireAlarm(at21);
        run(100);

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(VideoDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("root", opens.getStringExtra("root"));
        VideoModel video = (VideoModel) opens.getSerializableExtra("data");
        // Either stored video can be chosen, so the test accepts both ids.
        assertTrue(video.getId().equals("rhTuvqCdmPG") || video.getId().equals("0tmKXPDZpAe"));
        assertEquals(video.getTitle(), posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        boolean nextMorning = false;
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // From 21:01 the next 09:00 is 11 h 59 min away. The alarm must also target
            // NotificationReceiver, so an unrelated alarm at that time would not count.
            nextMorning |= alarm.getTriggerAtMs() == now + 11 * HOUR + 59 * MINUTE
                    && NotificationReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue("next 09:00 alarm", nextMorning);
    }

    /** Sets the default time zone so that the local clock reads timeOfDay now; returns now. */
    private static long localTimeIs(long timeOfDay) {
        // The offset is computed in UTC epoch milliseconds. Adding it to now gives a local time of
        // exactly timeOfDay at this instant.
        long now = System.currentTimeMillis();
        // floorMod keeps the difference in [0, 24 h). For example, if now is 03:00 UTC and the
        // target is 08:00, the offset is 5 h.
        long offset = Math.floorMod(timeOfDay - now, 24 * HOUR);
        // The offset is folded into (-12 h, +12 h]. With now at 03:00 UTC and a target of 22:30,
        // 19 h 30 min becomes -4 h 30 min.
        if (offset > 12 * HOUR) {
            offset -= 24 * HOUR;
        }
        // SimpleTimeZone has no daylight saving, so the offset is fixed. The int cast is safe
        // because the offset is at most 12 h.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
        return now;
    }
}
