/*
 * Opens DailyNewActivity with banner positions through extras and checks the results. For a
 * category with videos it checks the list, the cached JSON, the database rows and the detail
 * launch. For an empty one it checks the warning, and it checks what Back does with and without
 * the "root" extra.
 */
package seltevo.video.status;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import seltevo.video.status.activities.DailyNewActivity;
import seltevo.video.status.activities.DashboardActivity;
import seltevo.video.status.activities.VideoDetailActivity;
import seltevo.video.status.application.MyApplication;
import seltevo.video.status.models.VideoModel;
import seltevo.video.status.sharedPreferences.AppPref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static seltevo.video.status.TestSupport.tapRow;
import static seltevo.video.status.TestSupport.nextStarted;
import static seltevo.video.status.TestSupport.run;
import static seltevo.video.status.TestSupport.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    @Rule
    public final ExternalResource backend = TestSupport.backend();

    @Test
    public void bannerCategoryIsListedCachedStoredAndOpensDetail() throws Exception {
        // banner 3, as Home opens it: cat_id 5, six videos
        DailyNewActivity activity = open(new Intent().putExtra("position", 3));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for the list to hold the six videos of this category.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);

        // AppPref keeps the fetched category response as JSON text with a "videos" array.
        JSONArray cached = new JSONObject(AppPref.getCatVideos(activity)).getJSONArray("videos");
        assertEquals(6, cached.length());
        assertEquals("d75CnrQSkZ5", cached.getJSONObject(0).getString("id"));
        // Each cached video must also be stored in the database with the same title, language and
        // type.
        for (int i = 0; i < cached.length(); i++) {
            JSONObject video = cached.getJSONObject(i);
            VideoModel row = MyApplication.getWritableDatabase().getVideoById(video.getString("id"));
            assertEquals(video.getString("title"), row.getTitle());
            assertEquals(video.getString("lang"), row.getLang());
            assertEquals(video.getInt("type"), row.getType());
        }

        // Row index 2 is the third video, so the extra is compared with cached entry 2.
        Intent detail = tapRow(list, 2, R.id.iv_video_image);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(cached.getJSONObject(2).getString("id"), ((VideoModel) detail.getSerializableExtra("data")).getId());
        // -1 is the default, so a result of -1 would mean the "rel" extra was missing.
        assertEquals(1, detail.getIntExtra("rel", -1));
    }

    @Test
    public void emptyCategoryWarnsAndBackFromRootOpensDashboard() {
        // banner 12: cat_id 14 has no videos; Back just closes the screen
        DailyNewActivity empty = open(new Intent().putExtra("position", 12));
        TextView warning = empty.findViewById(R.id.tv_warning);
        waitUntil(() -> warning.getVisibility() == View.VISIBLE);
        assertEquals("No Video Found..!", warning.getText().toString());
        assertEquals(View.GONE, empty.findViewById(R.id.recycler_view).getVisibility());
        // Without "root", Back only finishes, and nextStarted returning null shows no screen was
        // started.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
        assertNull(nextStarted());

        // opened from a notification ("root"): Back leads to the dashboard
        DailyNewActivity root = open(new Intent().putExtra("position", 0).putExtra("root", "root"));
        root.onBackPressed();
        // With "root", Back starts the dashboard and then finishes this screen.
        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(root.isFinishing());
    }

    private static DailyNewActivity open(Intent extras) {
        // An explicit component lets Robolectric build the activity with the given extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyNewActivity.class);
        intent.putExtras(extras);
        DailyNewActivity activity = Robolectric.buildActivity(DailyNewActivity.class, intent).setup().get();
        // Runs the main looper for 50 ms so the first queued work happens before the activity is
        // returned.
        run(50);
        return activity;
    }
}
