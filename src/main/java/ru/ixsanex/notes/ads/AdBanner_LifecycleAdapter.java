/*
 * Routes lifecycle events to the banner's pause, resume and destroy handlers by matching the event
 * type. An optional logger can approve or withhold each call.
 */
package ru.ixsanex.notes.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AdBanner_LifecycleAdapter implements GeneratedAdapter {
    public final AdBanner adBanner;

    public AdBanner_LifecycleAdapter(AdBanner adBanner) {
        this.adBanner = adBanner;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // With no logger, every matched handler runs. With a logger, approveCall decides, keyed by
        // the handler name, whether the call goes ahead.
        boolean hasLogger = logger != null;
        // The ON_ANY pass does nothing because the banner has no handler for that event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("pauseBanner", 1)) {
                adBanner.pauseBanner();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("resumeBanner", 1)) {
                adBanner.resumeBanner();
            }
            return;
        }
        // Events other than pause, resume and destroy fall through every branch and are ignored.
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("destroyBanner", 1)) {
                adBanner.destroyBanner();
            }
        }
    }
}
