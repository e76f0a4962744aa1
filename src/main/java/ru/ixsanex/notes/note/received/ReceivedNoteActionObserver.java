/*
 * Turns a Boolean action flag from the received-note view model into a one-time action. A true
 * value for PICK_COLOR opens the color dialog, and a true value for DONE finishes the activity;
 * each then writes false back to its flag.
 */
package ru.ixsanex.notes.note.received;

import androidx.lifecycle.Observer;

/**
 * Reacts to the action flags of the view model: either shows the color
 * dialog or closes the activity, then resets the flag.
 */
public final class ReceivedNoteActionObserver implements Observer<Boolean> {

    /**
     * Fixed per instance; it selects which flag this observer is registered on and which activity
     * call it makes.
     */
    private final int action;
    private final ReceivedNoteActivity activity;

    public ReceivedNoteActionObserver(int action, ReceivedNoteActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean state) {
        switch (action) {
            case ReceivedNoteActivity.PICK_COLOR:
                if (Boolean.TRUE.equals(state)) {
                    activity.showColorDialog();
                    // Writing false re-enters onChanged with false, which does nothing. It also
                    // stops LiveData from replaying true to a new observer, such as one added
                    // after the activity is recreated.
                    activity.getViewModel().pickColor.setValue(false);
                }
                return;
            case ReceivedNoteActivity.DONE:
                if (Boolean.TRUE.equals(state)) {
                    activity.finish();

                    activity.getViewModel().done.setValue(
                        false);
                }
                return;
            default:
                throw new NullPointerException();
        }
    }
}
