/*
 * Checks the status saver tab of the dashboard's drawer. With storage granted, its grid lists the
 * image and the video found in WhatsApp's status folder, and each row shows only the panel for its
 * own kind. Share sends the file to WhatsApp; tapping opens the image viewer with the path, or the
 * video player with a StatusModel. Download copies the file into NsCreationStatus after about two
 * seconds. Without permission the fragment asks for it and fills the grid once it is granted.
 * setUp writes both files before each test, and a backend rule from TestSupport wraps every test.
 */
package seltevo.video.status;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import seltevo.video.status.activities.DashboardActivity;
import seltevo.video.status.activities.StatusVideoActivity;
import seltevo.video.status.activities.StatusViewActivity;
import seltevo.video.status.models.StatusModel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static seltevo.video.status.TestSupport.nextStarted;
import static seltevo.video.status.TestSupport.run;
import static seltevo.video.status.TestSupport.row;
import static seltevo.video.status.VideoDetailTest.sent;
import static seltevo.video.status.VideoDetailTest.stream;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * The order matters: it is compared as a list with the permissions the fragment requests.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Rule
    public final ExternalResource backend = TestSupport.backend();
    private File image;
    private File video;

    @Before
    public void setUp() throws Exception {
        // Both files are written before any screen opens, so the grid's scan of the folder finds
        // them.
        image = statusJpeg("photo.jpg");
        video = statusFile("clip.mp4");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start draws: the grid decodes real pictures
    public void gridSharesToWhatsAppAndOpensImagesAndVideos() {
        RecyclerView grid = grantedGrid();
        // One item each for photo.jpg and clip.mp4.
        assertEquals(2, grid.getAdapter().getItemCount());
        // The adapter's order is not fixed, so each row is found by which panel is visible.
        View imageRow = row(grid, true);
        View videoRow = row(grid, false);
        assertEquals(View.GONE, imageRow.findViewById(R.id.rel_video).getVisibility());
        assertEquals(View.GONE, videoRow.findViewById(R.id.rel_imageView).getVisibility());

        imageRow.findViewById(R.id.ic_share).performClick();
        Intent send = sent(nextStarted());
        // The send intent is aimed at the WhatsApp package rather than left to a chooser.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.fromFile(image).toString(), stream(send));
        videoRow.findViewById(R.id.ic_share_video).performClick();
        assertEquals(Uri.fromFile(video).toString(), stream(sent(nextStarted())));

        imageRow.findViewById(R.id.iv_status_image).performClick();
        Intent view = nextStarted();
        assertEquals(StatusViewActivity.class.getName(), view.getComponent().getClassName());
        // The image viewer gets the path as a plain string, while the video player gets a
        // StatusModel.
        assertEquals(image.getAbsolutePath(), view.getStringExtra("data"));

        videoRow.findViewById(R.id.iv_status_video).performClick();
        Intent play = nextStarted();
        assertEquals(StatusVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), ((StatusModel) play.getSerializableExtra("data")).getFilePath());
    }

    @Test
    public void saveCopiesImagesAndVideosIntoNsCreationStatusAfterTwoSeconds() throws IOException {
        RecyclerView grid = grantedGrid();
        File saved = new File(Environment.getExternalStorageDirectory(), "NsCreationStatus");

        // one at a time: the progress dialog holds the screen during each delay
        row(grid, true).findViewById(R.id.iv_download).performClick();
        // At 1900 ms the target folder does not exist yet; by 2100 ms the image has been copied,
        // so the delay is about 2000 ms.
        run(1900);
        assertFalse(saved.exists());
        run(200);
        // The copy matches the original byte for byte and keeps its file name.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(saved, "photo.jpg").toPath()));
        assertEquals("Saved to " + saved, ShadowToast.getTextOfLatestToast());

        row(grid, false).findViewById(R.id.iv_download_video).performClick();
        // The video's delay counts from its own tap, so 2100 ms covers it.
        run(2100);
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(saved, "clip.mp4").toPath()));
    }

    @Test
    public void withoutPermissionTheFragmentAsksAndFillsTheGridOnceGranted() {
        DashboardActivity dashboard = FavoritesTest.openDrawerItem(1);
        RecyclerView grid = dashboard.findViewById(R.id.recycler_view_status);
        // Without permission the folder is not read, so the grid is empty.
        assertEquals(0, grid.getAdapter().getItemCount());

        ShadowActivity.PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // FragmentActivity passes the answer to the fragment that asked
        dashboard.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Gives the grid time to reload after the grant.
        run(100);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /**
     * Grants before the drawer item opens, so the fragment reads the folder straight away.
     */
    private static RecyclerView grantedGrid() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return FavoritesTest.openDrawerItem(1).findViewById(R.id.recycler_view_status);
    }

    /** The grid row of the image (or the video): only its own panel is shown. */
    private static View row(RecyclerView grid, boolean isImage) {
        // Walks every adapter position and throws AssertionError when no row shows the wanted
        // panel.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = TestSupport.row(grid, i);
            if (row.findViewById(isImage ? R.id.rel_imageView : R.id.rel_video).getVisibility() == View.VISIBLE) {
                return row;
            }
        }
        throw new AssertionError("no such row");
    }

    /** A real 40x30 red JPEG in WhatsApp's status folder. */
    static File statusJpeg(String name) throws IOException {
        // Draws a 40x30 bitmap in solid red and writes it as a quality-90 JPEG.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // statusFile first creates the folder and a placeholder file; the JPEG bytes then
        // overwrite that file.
        File file = statusFile(name);
        // try-with-resources closes the stream before the file is returned, so readers see the
        // whole JPEG.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A file in WhatsApp's status folder, holding the start of an mp4. */
    static File statusFile(String name) throws IOException {
        // mkdirs creates the nested status folders if they are missing; Files.write replaces any
        // earlier file with the same name.
        File file = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{0, 0, 0, 28, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        return file;
    }
}
