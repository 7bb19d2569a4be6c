/*
 * Holds one Volley request queue for the app. init must run before getnInstance, which otherwise
 * returns null; MyApplication.onCreate calls it, and the queue itself is built and started on
 * first use.
 */
package seltevo.video.status.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * One Volley request queue on the application context, over HttpURLConnection.
 */
public class VolleySingleton {

    private static VolleySingleton instance;
    private Context context;
    private RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        // The application context keeps the instance from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        // Each call replaces the instance, so a queue built by the earlier instance is no longer
        // reachable from here.
        instance = new VolleySingleton(context);
    }

    public static VolleySingleton getnInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The cache is a "volley" folder under the app's cache directory, the queue is made
            // and started only once, and later calls return the same queue.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}
