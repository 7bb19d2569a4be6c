/*
 * Checks that a push message handed to the messaging service posts exactly one notification,
 * titled "Video Status", and that tapping it opens a screen chosen by the message's format. An
 * '@'-separated message carries the text, a video id, a title and an image URL, and it opens that
 * video's detail screen. A '#'-separated message carries the text and an image URL, and it opens
 * the daily-new screen at a tab picked by the text's trailing dots. Before each test a local
 * backend starts as the proxy and the service is built through Robolectric; posted notifications
 * are read back from the shadowed notification manager.
 */
package seltevo.video.status;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import seltevo.video.status.activities.DailyNewActivity;
import seltevo.video.status.activities.VideoDetailActivity;
import seltevo.video.status.models.VideoModel;
import seltevo.video.status.notification.MyFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * A banner URL on a host that only the proxied backend answers, so the service's image fetch
     * does not leave the machine.
     */
    private static final String IMAGE = "http://video-backend.example/app/banner/1b.jpg";

    private Backend backend;
    private MyFirebaseMessagingService service;
    private NotificationManager manager;

    @Before
    public void startBackend() throws Exception {
        // The backend becomes the proxy before the service is created, so any request the service
        // makes while handling a message goes to it.
        backend = Backend.start();
        backend.useAsProxy();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void videoMessageOpensThatVideosDetail() {
        // Split on '@', the parts are the text, the video id, the title and the image; the asserts
        // below check that each part ends up in the right place.
        Notification posted = receive("Watch this@rhTuvqCdmPG@English Romantic Status 1@" + IMAGE);
        assertEquals("Watch this", posted.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(VideoDetailActivity.class.getName(), opens.getComponent().getClassName());
        // The detail intent carries a "root" extra whose value is the string "root".
        assertEquals("root", opens.getStringExtra("root"));
        VideoModel video = (VideoModel) opens.getSerializableExtra("data");
        assertEquals("rhTuvqCdmPG", video.getId());
        assertEquals("English Romantic Status 1", video.getTitle());
    }

    @Test
    public void categoryMessageOpensTheTabItsDotsPick() {
        // The number of trailing dots gives the tab position: "New love.." has two dots and opens
        // tab 2, and "New love" with none opens tab 0.
        Object[][] textAndPosition = {{"New love...", 4}, {"New love..", 2}, {"New love.", 1}, {"New love", 0}};
        for (Object[] c : textAndPosition) {
            // Clears the previous round's notification, because receive asserts that exactly one
            // notification is showing.
            manager.cancelAll();
            Notification posted = receive(c[0] + "#" + IMAGE);
            assertEquals(c[0], posted.extras.getString(Notification.EXTRA_TEXT));
            Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(DailyNewActivity.class.getName(), opens.getComponent().getClassName());
            // The message text labels the assertion, so a failure names the case that broke.
            assertEquals(c[0].toString(), c[1], opens.getIntExtra("position", -1));
            assertTrue(opens.hasExtra("root"));
        }
    }

    /**
     * Wraps the message in a data payload with the fixed title "Video Status", delivers it to the
     * service, then asserts that exactly one notification with that title is posted and returns
     * it. Callers must cancel any earlier notification first, or the count check fails.
     */
    private Notification receive(String message) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Video Status");
        data.put("message", message);
        service.onMessageReceived(new RemoteMessage(data));
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals("Video Status", all.get(0).extras.getString(Notification.EXTRA_TITLE));
        return all.get(0);
    }
}
