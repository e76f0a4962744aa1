package ru.ixsanex.notes;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

/**
 * Asks the app store on each resume of the activity whether a newer version exists, and starts
 * the store's update screen when one does. Its AppUpdate_LifecycleAdapter calls checkUpdate.
 */
public final class AppUpdate implements LifecycleObserver {
    public final Activity activity;
    public final AppUpdateManager appUpdateManager;

    public AppUpdate(Activity activity) {
        this.activity = activity;
        // One manager per instance, created with the activity passed in.
        this.appUpdateManager = AppUpdateManager.create(activity);
    }

    /**
     * Runs on every resume, so the store's update screen is offered again each time the user comes
     * back to the activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void checkUpdate() {
        AppUpdateInfo info = appUpdateManager.getAppUpdateInfo();
        if (info.updateAvailability() == AppUpdateInfo.UPDATE_AVAILABLE) {
            // Started only for UPDATE_AVAILABLE. Any other availability starts nothing.
            appUpdateManager.startUpdateFlow(info, activity);
        }
    }
}
