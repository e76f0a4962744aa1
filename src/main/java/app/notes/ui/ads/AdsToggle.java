package app.notes.ui.ads;

/** An on/off switch for the ads; its Callback is told which way it was turned. */
public interface AdsToggle {

    /**
     * disableAds is called when the switch is turned off, enableAds when it is turned on.
     */
    interface Callback {
        void disableAds();

        void enableAds();
    }
}
