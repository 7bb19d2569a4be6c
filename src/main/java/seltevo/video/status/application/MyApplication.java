package seltevo.video.status.application;

import android.app.Application;

import seltevo.video.status.database.DatabaseManager;
import seltevo.video.status.network.VolleySingleton;

/**
 * The app's Application: owns the one DatabaseManager and hands VolleySingleton its context.
 */
public class MyApplication extends Application {

    private static DatabaseManager databaseManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity or receiver, so they find the manager set.
        databaseManager = new DatabaseManager(this);
        VolleySingleton.init(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static DatabaseManager getWritableDatabase() {
        return databaseManager;
    }
}
