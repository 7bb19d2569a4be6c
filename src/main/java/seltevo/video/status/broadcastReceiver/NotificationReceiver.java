/*
 * Handles the scheduled alarm broadcast: it asks the database for a notification video and, when
 * one with an id comes back, posts a notification whose tap opens VideoDetailActivity with that
 * video. The reschedule at the end runs whether or not anything was posted, so each alarm sets up
 * the next one and the chain keeps going.
 */
package seltevo.video.status.broadcastReceiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import seltevo.video.status.R;
import seltevo.video.status.activities.VideoDetailActivity;
import seltevo.video.status.application.MyApplication;
import seltevo.video.status.models.VideoModel;
import seltevo.video.status.notification.MyFirebaseMessagingService;
import seltevo.video.status.pushnotification.ScheduleNotification;

/**
 * Receives the alarm set by ScheduleNotification: posts a notification for a random stored video
 * that opens its detail screen, then schedules the next alarm.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A model with a null id means there is no video to show; then only the reschedule runs.
        VideoModel videoModel = MyApplication.getWritableDatabase().getNotification();
        if (videoModel.getId() != null) {
            Intent resultIntent = new Intent(context, VideoDetailActivity.class);
            resultIntent.putExtra("data", videoModel);
            // The "root" extra marks the launch as coming from the notification rather than from
            // inside the app.
            resultIntent.putExtra("root", "root");
            // The same random id is the PendingIntent request code and the notification id;
            // distinct ids keep one notification from replacing another or reusing an older
            // PendingIntent whose extras point to a different video.
            int id = MyFirebaseMessagingService.generateRandomIntIntRange();
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, resultIntent, 0);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android 8.0; creating a channel whose id already exists
            // does not create a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("default",
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default")
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(videoModel.getTitle())
                    .setSmallIcon(R.drawable.ic_notification_launcher)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            manager.notify(id, builder.build());
        }
        // Scheduled after the notification branch in every case, so an empty database still keeps
        // the alarm chain alive.
        ScheduleNotification.scheduleLocalNotification(context);
    }
}
