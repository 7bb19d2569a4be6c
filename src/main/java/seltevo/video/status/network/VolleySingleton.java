package seltevo.video.status.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue on the application context.
 */
public class VolleySingleton {

    private static VolleySingleton instance;
    private Context context;
    private RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new VolleySingleton(context);
    }

    public static VolleySingleton getnInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }
}
