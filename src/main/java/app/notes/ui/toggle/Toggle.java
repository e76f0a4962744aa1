package app.notes.ui.toggle;

/** An on/off switch; its Listener is told which way it was turned. */
public interface Toggle {

    /**
     * onDisabled is called when the switch is turned off, onEnabled when it is turned on.
     */
    interface Listener {
        void onDisabled();

        void onEnabled();
    }
}
