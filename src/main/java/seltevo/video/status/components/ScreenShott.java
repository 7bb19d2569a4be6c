/*
 * Captures a view into a bitmap and writes bitmaps as JPEG files into the public Pictures folder.
 * It is reached through one lazily made instance that holds no state of its own.
 */
package seltevo.video.status.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a view into a bitmap and saves bitmaps into the public Pictures folder.
 */
public class ScreenShott {

    private static ScreenShott instance;

    /**
     * The instance is made on the first call and the same one is returned after that.
     */
    public static ScreenShott getInstance() {
        if (instance == null) {
            instance = new ScreenShott();
        }
        return instance;
    }

    public Bitmap takeScreenShotOfView(View view) {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public File saveScreenshotToPicturesFolder(Context context, Bitmap bitmap, String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A file with the same name is overwritten, so callers need a different name for each
        // picture they want to keep.
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 is the highest JPEG setting, and the finally block closes the stream
            // even when compress fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
