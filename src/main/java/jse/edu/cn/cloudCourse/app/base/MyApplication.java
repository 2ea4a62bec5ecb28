/*
 * Runs once at process start, before any activity. It publishes itself as the static instance,
 * prepares PrefsHelper, and registers an ActivityLogger that receives every activity's lifecycle
 * events.
 */
package jse.edu.cn.cloudCourse.app.base;

import android.app.Application;

import app.lifecycle.ActivityLogger;
import app.prefs.PrefsHelper;

public class MyApplication extends Application {
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsHelper.init(this);
        registerActivityLifecycleCallbacks(new ActivityLogger(this));
    }
}
