/* Stand-in for the app store's in-app update check (com.google.android.play.core.appupdate): no app store
 * is here, so it always answers that no update is available. Only the members that AppUpdate calls. */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

public final class AppUpdateManager {
    private AppUpdateManager() {}

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }

    /** What the store knows of this app: here, never a newer version. */
    public AppUpdateInfo getAppUpdateInfo() {
        // Returned at once here; the real call gives a Task instead.
        return new AppUpdateInfo(AppUpdateInfo.UPDATE_NOT_AVAILABLE);
    }

    /** Starts the store's update screen; there is no store, so nothing starts. */
    public boolean startUpdateFlow(AppUpdateInfo appUpdateInfo, Activity activity) {
        return false;
    }
}
