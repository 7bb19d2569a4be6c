/*
 * Turns incoming Firebase data messages into system notifications with a downloaded picture.
 * onMessageReceived picks a builder from the message body. A body containing '@' goes to
 * setNotificationWithImage, which opens VideoDetailActivity with a VideoModel built from the
 * body's fields. Any other body goes to setNotification, which opens DailyNewActivity on a tab
 * chosen by dots in the text, or DashboardActivity for short bodies. Both builders make sure the
 * channel exists, download the image synchronously and use one random int as both notification id
 * and PendingIntent request code. An exception inside either builder is logged and nothing is
 * posted.
 */
package seltevo.video.status.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import seltevo.video.status.R;
import seltevo.video.status.activities.DailyNewActivity;
import seltevo.video.status.activities.DashboardActivity;
import seltevo.video.status.activities.VideoDetailActivity;
import seltevo.video.status.models.VideoModel;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    private static final String CHANNEL_ID = "default";

    static Bitmap bitmap;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e(TAG, " " + remoteMessage.getData().get("title") + remoteMessage.getData().get("message"));

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Message data payload: " + remoteMessage.getData());
            // Any '@' anywhere sends the body to the video builder, even one inside the image URL
            // of a '#' body.
            if (remoteMessage.getData().get("message").contains("@")) {
                setNotificationWithImage(this, remoteMessage.getData().get("title"), remoteMessage.getData().get("message"));

            } else {
                setNotification(this, remoteMessage.getData().get("title"), remoteMessage.getData().get("message"));
            }
        }
    }


    /**
     * Posts a notification for a plain data message. Bodies longer than three characters are split
     * on '#', the image named by the second part is fetched, and the first part picks the tab.
     * Shorter bodies keep the DashboardActivity intent, show the whole body and carry no picture:
     * for example, "Hi" opens DashboardActivity with text "Hi".
     */
    public static void setNotification(Context mContext, String title, String message_body) {
        try {
            initChannels(mContext);
            String tit_category, image;
            Bitmap bitmap = null;
            Intent resultIntent = new Intent(mContext, DashboardActivity.class);
            String[] split = null;
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Body format: "<text>#<image url>"; the dots in the text pick the tab to open
            if (message_body.length() > 3) {
                // A body over three characters with no '#' gives a one-element array, so split[1]
                // throws and the catch below logs it without posting anything.
                split = message_body.split("#");

                tit_category = split[0];
                image = split[1];
                URL url2 = new URL(image);

                // Blocking download: a call from the main thread would throw
                // NetworkOnMainThreadException and end in the catch below.
                InputStream in = url2.openConnection().getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                Log.e("mye", "last " + tit_category + " body " + message_body);

                // The longest run is tested first because "..." also contains ".." and ".". For
                // example, "New songs..." gives position 4, "Top.." gives 2, "Hot." gives 1 and
                // text without a dot gives 0; a dot anywhere counts, so "v1.2" gives 1.
                if (tit_category.contains("...")) {
                    Log.e("mye", "...");
                    resultIntent = new Intent(mContext, DailyNewActivity.class);
                    resultIntent.putExtra("position", 4);
                    resultIntent.putExtra("root", "root");

                } else if (tit_category.contains("..")) {
                    Log.e("mye", "..");
                    resultIntent = new Intent(mContext, DailyNewActivity.class);
                    resultIntent.putExtra("position", 2);
                    resultIntent.putExtra("root", "root");

                } else if (tit_category.contains(".")) {
                    Log.e("mye", ".");
                    resultIntent = new Intent(mContext, DailyNewActivity.class);
                    resultIntent.putExtra("position", 1);
                    resultIntent.putExtra("root", "root");

                } else {
                    Log.e("mye", "no");
                    resultIntent = new Intent(mContext, DailyNewActivity.class);
                    resultIntent.putExtra("position", 0);
                    resultIntent.putExtra("root", "root");

                }
            }

            // Showing only the part before '#' keeps the image URL out of the visible text.
            String text = split != null ? split[0] : message_body;

            // As notification id the random value makes each message add a new notification rather
            // than replace one. As request code it keeps the PendingIntent from being matched to
            // an earlier one with flags 0, which would keep the earlier extras.
            int id = generateRandomIntIntRange();
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, resultIntent,0);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
            mBuilder.setSound(alarmSound);
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(text);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ic_launcher));
            mBuilder.setSmallIcon(R.drawable.ic_notification_launcher);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setAutoCancel(true);
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            // With a null bitmap (short body or undecodable image) the expanded view has no
            // picture, but its title and summary are still set.
            NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(title).setSummaryText(text);

            mBuilder.setStyle(bigPicture);
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(id, mBuilder.build());

        } catch (Exception e) {
            Log.e("setNotification", "" + e.toString());
        }
    }


    /**
     * Posts a notification that opens one video. The body is split on '@' into text, video id,
     * title and image URL. For example, "New clip@42@Song@<image url>" shows "New clip" and opens
     * VideoDetailActivity for id 42 titled "Song". Fewer than four parts makes split[3] throw, and
     * nothing is posted.
     */
    public static void setNotificationWithImage(Context mContext, String title, String message_body) {
        try {
            VideoModel videoVO;
            Bitmap bitmap;
            String str_message;
            Intent resultIntent;
            // Body format: "<text>@<id>@<title>@<image url>"
            String[] split = message_body.split("@");

            videoVO = new VideoModel();
            videoVO.setId(split[1]);
            videoVO.setTitle(split[2]);
            videoVO.setImageUrl(split[3]);
            // Favourite flag 0, language "hindi" and type 1 are fixed here, not taken from the
            // message.
            videoVO.setIsFavorite(0);
            videoVO.setLang("hindi");
            videoVO.setType(1);
            str_message = split[0];
            // A failed download throws here, before the channel, intent or notification is made.
            URL url = new URL(videoVO.getImageUrl());

            InputStream in = url.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            initChannels(mContext);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            resultIntent = new Intent(mContext, VideoDetailActivity.class);
            resultIntent.putExtra("data", videoVO);
            resultIntent.putExtra("root", "root");
            // If VideoDetailActivity is already in the task, the activities above it are closed
            // and it receives this intent.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            int id = generateRandomIntIntRange();
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, resultIntent,0);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
            mBuilder.setSound(alarmSound);
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(str_message);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ic_launcher));
            mBuilder.setSmallIcon(R.drawable.ic_notification_launcher);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setAutoCancel(true);
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(title).setSummaryText(str_message);
            mBuilder.setStyle(bigPicture);
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(id, mBuilder.build());

        } catch (Exception e) {
            Log.e("MyFire:setNotification", "" + e.toString());
        }
    }

    /**
     * Returns any int, negatives included; a repeat is possible but unlikely among 2^32 values.
     */
    public static int generateRandomIntIntRange() {
        Random rn = new Random();
        return rn.nextInt();
    }



    /**
     * Creates the "default" channel on Android 8.0 and later, where notifications need a channel;
     * earlier versions return at once. Calling it before every notification is harmless because
     * re-creating an existing channel id keeps the user's settings and only updates name and
     * description.
     */
    private static void initChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("Channel for incoming invitations");
        notificationManager.createNotificationChannel(channel);
    }

}
