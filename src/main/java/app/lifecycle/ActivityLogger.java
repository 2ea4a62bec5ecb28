/*
 * Implements Android's activity lifecycle callbacks with an empty body for every hook, from
 * creation through saving state to destruction, so attaching it to an application changes no
 * activity behavior. The constructor accepts the application object but neither stores nor uses
 * it.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import jse.edu.cn.cloudCourse.app.base.MyApplication;

public class ActivityLogger implements Application.ActivityLifecycleCallbacks {


    public ActivityLogger(MyApplication app) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
