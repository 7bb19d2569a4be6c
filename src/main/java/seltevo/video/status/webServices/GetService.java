/*
 * Sends GET requests through the shared Volley queue and hands each body, as a string, to an
 * AsyncTaskCompleteListener with the caller's service code. Both methods build the same
 * StringRequest with empty headers and a long timeout. They differ on failure: getLatestVideo also
 * calls the listener with an empty string, while getRequestData only reports the error to the
 * user. The static mStatusCode is written while parsing and read only for logging.
 */
package seltevo.video.status.webServices;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import seltevo.video.status.R;
import seltevo.video.status.dialogsAndValidations.L;
import seltevo.video.status.listeners.AsyncTaskCompleteListener;
import seltevo.video.status.network.VolleySingleton;

@SuppressWarnings("deprecation")
public class GetService {

    private static String tag = "GetService";
    private static VolleySingleton volleySingleton;
    private static RequestQueue requestQueue;
    /**
     * Shared by all requests; it holds the status of the response parsed most recently, and is
     * only logged.
     */
    private static int mStatusCode;


    /**
     * Calls the listener only on success; on failure it shows a message and the listener never
     * hears back.
     */
    public static void getRequestData(final Context context, String url,
                                      final AsyncTaskCompleteListener listner, final int serviceCode) {
        try {

            volleySingleton = VolleySingleton.getnInstance();
            requestQueue = volleySingleton.getRequestQueue();


            StringRequest request = new StringRequest(
                    Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.e(tag, mStatusCode + "," + response);

                            try {

                                // An exception thrown by the listener is caught here and turned
                                // into a generic error toast, so it never reaches Volley.
                                listner.onTaskCompleted(response, serviceCode);

                            } catch (Exception e) {
                                L.t(context, context.getString(R.string.error_something_wrong));
                                Log.e(tag, "onResponse : error" + e);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    try {
                        L.handleVolleyError(context, error);
                        // With no HTTP response, such as when there is no connection,
                        // networkResponse is null and this line throws. The catch then shows the
                        // no-internet toast after handleVolleyError has already run.
                        Log.e(tag, "" + error.networkResponse.statusCode);
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.msg_no_internet), Toast.LENGTH_LONG).show();
                        Log.e(tag, "onErrorResponse" + e);
                    }
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();

                    return params;
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    // Volley parses before it delivers to onResponse, so the logged status is
                    // already set there.
                    mStatusCode = response.statusCode;
                    return super.parseNetworkResponse(response);
                }
            };

            // The first attempt times out after 200000 ms (200 s). Retry count and backoff
            // multiplier keep Volley's defaults, one retry and a multiplier of 1, so the retry
            // waits 400 s.
            request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));//millis
            // Only queued here; the callbacks run later, after this method has returned.
            requestQueue.add(request);
        } catch (Exception e) {
            Log.e(tag, "" + e);
        }
    }


    /**
     * Sends the same request as getRequestData, but on failure the listener also receives an empty
     * string with the service code, so callers must treat "" as an error result.
     */
    public static void getLatestVideo(final Context context, String url,
                                      final AsyncTaskCompleteListener listner, final int serviceCode) {
        try {

            volleySingleton = VolleySingleton.getnInstance();
            requestQueue = volleySingleton.getRequestQueue();


            StringRequest request = new StringRequest(
                    Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.e(tag, mStatusCode + "," + response);

                            try {

                                listner.onTaskCompleted(response, serviceCode);

                            } catch (Exception e) {
                                L.t(context, context.getString(R.string.error_something_wrong));
                                Log.e(tag, "onResponse : error" + e);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    try {
                        L.handleVolleyError(context, error);
                        // Called before the status-code line, so the empty result still arrives
                        // when networkResponse is null. It is skipped only if handleVolleyError
                        // throws.
                        listner.onTaskCompleted("", serviceCode);
                        Log.e(tag, "" + error.networkResponse.statusCode);
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.msg_no_internet), Toast.LENGTH_LONG).show();
                        Log.e(tag, "onErrorResponse" + e);
                    }
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();

                    return params;
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    mStatusCode = response.statusCode;
                    return super.parseNetworkResponse(response);
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));//millis
            requestQueue.add(request);
        } catch (Exception e) {
            Log.e(tag, "" + e);
        }
    }

}
