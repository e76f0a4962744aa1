/*
 * Lifecycle adapter that runs the update check each time its owner resumes.
 */
package ru.ixsanex.notes;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppUpdate_LifecycleAdapter implements GeneratedAdapter {
    public final AppUpdate appUpdate;

    public AppUpdate_LifecycleAdapter(AppUpdate appUpdate) {
        this.appUpdate = appUpdate;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Only the event-specific pass triggers the check. When a logger is present it approves
        // the call once, so checkUpdate does not run twice in one dispatch.
        if (!onAny && event == Lifecycle.Event.ON_RESUME && (!hasLogger || logger.approveCall("checkUpdate", 1))) {
            this.appUpdate.checkUpdate();
        }
    }
}
