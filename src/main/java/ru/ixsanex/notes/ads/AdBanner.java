/*
 * Wraps a banner ad view. The constructor starts loading the given request and registers this
 * object as the ad listener. Once the object is observing a lifecycle owner, that owner's pause,
 * resume and destroy events drive the same calls on the view.
 */
package ru.ixsanex.notes.ads;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public final class AdBanner extends AdListener implements LifecycleObserver {
    public final AdView adView;

    public AdBanner(AdView banner, AdRequest adRequest) {
        adView = banner;
        adView.loadAd(adRequest);
        adView.setAdListener(this);
    }

    // Ad listener callback: the banner becomes visible.
    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void destroyBanner() {
        adView.destroy();
    }

    /**
     * Pause and resume reach the view only after this object has been added as an observer to some
     * lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void pauseBanner() {
        adView.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void resumeBanner() {
        adView.resume();
    }
}
