/*
 * Checks the picture viewer for a saved status. It opens with a file path in "data" and shows the
 * 40x30 JPEG at that path. Download asks for write permission; a denial ends that save, and once
 * permission is granted a tap writes one blouse_design JPEG into Pictures and shows a success
 * toast after about four seconds. Share writes blouse.png under "Share Image " and sends that
 * file's URI.
 */
package seltevo.video.status;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import seltevo.video.status.activities.StatusViewActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static seltevo.video.status.TestSupport.nextStarted;
import static seltevo.video.status.TestSupport.run;

@RunWith(RobolectricTestRunner.class)
public class StatusImageTest {

    @Test
    public void showsTheStatusSavesItToPicturesAndSharesBlousePng() throws IOException {
        // statusJpeg places a real 40x30 red JPEG in the status folder, so the viewer has
        // something to decode.
        StatusViewActivity screen = open(StatusSaverTest.statusJpeg("photo.jpg"));
        screen.findViewById(R.id.iv_download).performClick();
        PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // a denial ends the save; only the next tap asks again
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object shows the denial did not lead to a new request.
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());

        // Granting in the shadow application lets the next tap save straight away, with no
        // permission answer delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());

        screen.findViewById(R.id.iv_download).performClick();
        // The file already exists right after the tap; only the toast waits for the clock.
        assertIs40x30(savedPicture());
        run(4100);
        assertEquals("Image Download Successfully..", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.iv_share).performClick();
        // The folder name ends in a space, and the path must match it exactly.
        File png = new File(Environment.getExternalStorageDirectory(), "Share Image /blouse.png");
        assertIs40x30(png);
        // The share carries the PNG's file URI as its stream.
        assertEquals(android.net.Uri.fromFile(png).toString(), VideoDetailTest.stream(VideoDetailTest.sent(nextStarted())));
    }

    /** Opens the screen as the status grid does: "data" is the file's path. */
    private static StatusViewActivity open(File image) {
        // setup() takes the activity through create, start and resume, so its views and image are
        // ready when it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusViewActivity.class)
                .putExtra("data", image.getAbsolutePath());
        return Robolectric.buildActivity(StatusViewActivity.class, intent).setup().get();
    }

    /** The one picture in Pictures, named blouse_designN.jpg. */
    private static File savedPicture() {
        // Fails unless Pictures holds exactly one file named blouse_design plus one to three
        // digits, such as blouse_design7.jpg.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String[] names = pictures.list();
        assertEquals(1, names.length);
        assertTrue(names[0], names[0].matches("blouse_design\\d{1,3}\\.jpg"));
        return new File(pictures, names[0]);
    }

    private static void assertIs40x30(File picture) {
        // decodeFile returns null for bytes that are not an image, so the not-null check proves
        // the file is a real picture before its size is checked.
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getAbsolutePath());
        assertNotNull(picture + " is no picture", bitmap);
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
    }
}
