/*
 * Stores settings and cached response strings under separate keys in the private preference file
 * "loginPref": the last master-data time, the chosen language, dashboard videos and category
 * videos. Every method opens the file from the given Context. The static sp field is reassigned on
 * each call, so no method depends on an earlier one having run.
 */
package seltevo.video.status.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPref {


    private static SharedPreferences sp;

    public static void setLastMasterDataTime(Context context, String data) {
        sp = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lastMasterDataTime", data);
        // apply writes to disk in the background, but the new value is visible at once to the
        // getters below.
        editor.apply();
    }

    public static String getLastMasterDataTime(Context context) {
        sp = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        // Returns "" until a value has been saved, and again after clearAppPref.
        return sp.getString("lastMasterDataTime", "");
    }


    public static void saveLanguage(Context context, String data) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("language", data);
        editor.apply();

    }

    public static String getLanguage(Context context) {
        SharedPreferences settings = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        // Unlike the other getters, the fallback here is "no", not "".
        return settings.getString("language", "no");
    }


    public static void setDashboardVideos(Context context, String data) {
        sp = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("dashboard_videos", data);
        editor.apply();
    }

    public static String getDashboardVideos(Context context) {
        sp = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        return sp.getString("dashboard_videos", "");
    }

    public static void setCatVideos(Context context, String data) {
        sp = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("cat_videos", data);
        editor.apply();
    }

    public static String getCatVideos(Context context) {
        sp = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        return sp.getString("cat_videos", "");
    }

    public static void clearAppPref(Context context) {
        sp = context.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in "loginPref", the language as well as the cached strings.
        editor.clear();
        editor.apply();
    }
}
