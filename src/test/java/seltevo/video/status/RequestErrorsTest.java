/*
 * Checks what the app does when requests fail. Home falls back to its cached dashboard JSON when
 * the server cannot be reached, and the request helpers show a toast for an HTTP error or a lost
 * connection. An unreachable server is simulated by pointing the JVM's http proxy properties at a
 * loopback port that nothing listens on. The after-hook stops any backend still running and clears
 * both properties, so later tests are not routed to the dead port.
 */
package seltevo.video.status;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import seltevo.video.status.activities.DashboardActivity;
import seltevo.video.status.sharedPreferences.AppPref;
import seltevo.video.status.webServices.GetService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static seltevo.video.status.TestSupport.run;
import static seltevo.video.status.TestSupport.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class RequestErrorsTest {

    /**
     * A path the backend does not serve, so requests to it get a 404.
     */
    private static final String MISSING = "http://video-backend.example/backend/api/missing.php";

    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @After
    public void stopBackend() {
        // The field is null in the cache test, and in the failure test once that test has stopped
        // the backend itself.
        if (backend != null) {
            backend.stop();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void homeShowsItsCacheWhenTheServerIsUnreachable() throws Exception {
        // Stores two videos as the dashboard JSON that Home reads back when the network fails; the
        // two have different langs and types.
        AppPref.setDashboardVideos(app, "{\"videos\":["
                + "{\"id\":\"rhTuvqCdmPG\",\"title\":\"Cached One\",\"lang\":\"english\",\"type\":1},"
                + "{\"id\":\"0tmKXPDZpAe\",\"title\":\"Cached Two\",\"lang\":\"hindi\",\"type\":2}]}");
        serverGone();

        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView latest = activity.findViewById(R.id.recycler_view_video_list);
        // The list fills asynchronously, so the test waits for both items; run(100) then lets the
        // rows lay out before their child views are read.
        waitUntil(() -> latest.getAdapter().getItemCount() == 2);
        run(100);
        assertEquals("Cached One", ((TextView) latest.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Cached Two", ((TextView) latest.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // The cached list is shown, and the connection failure still shows its toast.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestsShowTheirToast() throws Exception {
        backend = Backend.start();
        backend.useAsProxy();
        List<String> results = new ArrayList<>();

        // 404: "Something went wrong" once; only getLatestVideo hands "" on
        GetService.getRequestData(app, MISSING, (result, code) -> results.add(result), 1);
        // Waits for the toast, then runs the clock a further 300 ms so a second toast or a late
        // callback would also be caught.
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        run(300);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // getRequestData does not call its callback on a 404.
        assertTrue(results.isEmpty());

        // Resets the toast count so the next check counts only getLatestVideo's toast.
        ShadowToast.reset();
        // The callback records "code:result", so "2:" shows that request code 2 came back with an
        // empty result.
        GetService.getLatestVideo(app, MISSING, (result, code) -> results.add(code + ":" + result), 2);
        waitUntil(() -> !results.isEmpty());
        run(300);
        assertEquals("2:", results.get(0));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        // no server at all
        backend.stop();
        // Set to null so the after-hook does not stop the backend a second time.
        backend = null;
        serverGone();
        ShadowToast.reset();
        // The host does not matter here: the proxy properties send the request to the dead port.
        GetService.getRequestData(app, "http://clipfeed.example/backend/api/get_videos.php?cat_id=2", (result, code) -> results.add(result), 1);
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        run(300);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The list still holds only the earlier "2:" entry, so a refused connection shows its
        // toast without calling back.
        assertEquals(1, results.size());
    }

    /** Points the proxy setting at a loopback port that nothing listens on. */
    private static void serverGone() throws Exception {
        // The port belongs to a backend that is started and stopped at once, so it was free a
        // moment ago and connections to it are refused.
        Backend stopped = Backend.start();
        int port = stopped.port();
        stopped.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }
}
