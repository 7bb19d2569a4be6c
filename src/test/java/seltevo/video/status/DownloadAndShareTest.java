/*
 * Tests downloading and sharing from VideoDetailActivity, opened with the extras that Home sends.
 * A download must show the progress row, then hide it, leave the file in L.getDirectoryPath(),
 * post one completion notification and start a share chooser. Each share button downloads first
 * only when the file is missing. A failed download must start nothing and leave no file. The
 * helpers read the started Intents through VideoDetailActivity's sent and stream helpers.
 */
package seltevo.video.status;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cn.jzvd.JZVideoPlayer;
import seltevo.video.status.activities.VideoDetailActivity;
import seltevo.video.status.dialogsAndValidations.L;
import seltevo.video.status.models.VideoModel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static seltevo.video.status.TestSupport.nextStarted;
import static seltevo.video.status.TestSupport.run;
import static seltevo.video.status.TestSupport.waitUntil;
import static seltevo.video.status.VideoDetailTest.sent;
import static seltevo.video.status.VideoDetailTest.stream;
import static seltevo.video.status.TestSupport.text;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndShareTest {

    /**
     * The backend serves this id, so its download succeeds.
     */
    private static final String ID = "rhTuvqCdmPG";
    private static final String TITLE = "English Festival Love Status 1";

    @Rule
    public final ExternalResource backend = TestSupport.backend();

    @Test
    public void downloadShowsProgressNotifiesAndOffersTheChooser() {
        VideoDetailActivity detail = openDetail(ID, TITLE);
        // The watcher is attached before the click, because the row is shown and hidden again
        // during the download and only this flag can record that.
        boolean[] rowShown = watchShown(detail.findViewById(R.id.ll_progress));
        detail.findViewById(R.id.ll_download).performClick();
        // The chooser starts only after the download finishes, so waiting for it also waits for
        // the file.
        Intent chooser = waitForStart();

        File file = new File(L.getDirectoryPath(), ID + ".mp4");
        assertTrue(file.length() > 0);
        assertTrue(rowShown[0]);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_progress).getVisibility());
        assertEquals("100/100%", text(detail.findViewById(R.id.tv_progress)));
        assertEquals("Complete", ShadowToast.getTextOfLatestToast());
        // the progress notification is gone, the completion notice stays
        List<Notification> notifications = notifications();
        assertEquals(1, notifications.size());
        assertEquals(TITLE + ".mp4", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Download complete", notifications.get(0).extras.getString(Notification.EXTRA_TEXT));
        // A null package means the plain share, with no target app.
        assertShares(chooser, null, file);
    }

    @Test
    public void eachShareButtonDownloadsFirstOnlyWhenTheFileIsMissing() {
        VideoDetailActivity detail = openDetail(ID, TITLE);
        File file = new File(L.getDirectoryPath(), ID + ".mp4");
        // Each entry pairs a view id with the package the share must target, or null for the
        // general share.
        Object[][] buttons = {{R.id.ll_share, null}, {R.id.iv_share, null},
                {R.id.ll_whatsapp, "com.whatsapp"}, {R.id.iv_whatsapp, "com.whatsapp"},
                {R.id.iv_facebook, "com.facebook.katana"}, {R.id.iv_messanger, "com.facebook.orca"},
                {R.id.iv_instagram, "com.instagram.android"}, {R.id.iv_hike, "com.bsb.hike"}};
        for (Object[] button : buttons) {
            View view = detail.findViewById((Integer) button[0]);
            // Deleting the file before each first tap forces every button through the download
            // path.
            file.delete();
            view.performClick();
            // Right after the tap nothing is started yet, because the share waits for the
            // download.
            assertNull(nextStarted());
            assertShares(waitForStart(), (String) button[1], file);
            // with the file in place the share starts at once
            view.performClick();
            assertShares(nextStarted(), (String) button[1], file);
        }
    }

    @Test
    public void aFailedDownloadHidesTheProgressAndSharesNothing() {
        // The backend does not know this id, so its download fails.
        VideoDetailActivity detail = openDetail("notOnBackend", "Gone");
        boolean[] rowShown = watchShown(detail.findViewById(R.id.ll_progress));
        detail.findViewById(R.id.iv_whatsapp).performClick();
        waitUntil(() -> rowShown[0] && detail.findViewById(R.id.ll_progress).getVisibility() == View.GONE);
        // The extra 500 ms gives any late share or file write time to appear before the checks
        // below.
        run(500);
        assertNull(nextStarted());
        assertFalse(new File(L.getDirectoryPath(), "notOnBackend.mp4").exists());
        assertTrue(notifications().isEmpty());
    }

    /** Opens the detail with Home's extras and waits for the extractor's stream. */
    private static VideoDetailActivity openDetail(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("data", new VideoModel(id, title, "english", 1, "", "", 0)).putExtra("rel", 0);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        JZVideoPlayer player = detail.findViewById(R.id.videoplayer);
        // The detail is ready once the player holds the 360 stream for this id. Share taps before
        // that point would race the extractor.
        waitUntil(() -> String.valueOf(player.getCurrentUrl()).endsWith(id + "-360.mp4"));
        return detail;
    }

    private static Intent waitForStart() {
        Intent[] started = new Intent[1];
        // waitUntil asks once more at the end, so a found Intent is kept
        waitUntil(() -> started[0] != null || (started[0] = nextStarted()) != null);
        return started[0];
    }

    private static void assertShares(Intent chooser, String targetPackage, File file) {
        Intent send = sent(chooser);
        assertEquals("video/*", send.getType());
        assertEquals(targetPackage, send.getPackage());
        assertEquals(Uri.fromFile(file).toString(), stream(send));
        // The file must still exist when the share is checked.
        assertTrue(file.exists());
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Records whether row is ever shown: its children hear of each visibility change. */
    private static boolean[] watchShown(ViewGroup row) {
        boolean[] shown = new boolean[1];
        // The added child view hears every visibility change of its ancestors. Only changes where
        // the row itself becomes VISIBLE set the flag.
        row.addView(new View(row.getContext()) {
            @Override
            protected void onVisibilityChanged(View changed, int visibility) {
                shown[0] |= changed == row && visibility == View.VISIBLE;
            }
        });
        return shown;
    }
}
