/*
 * Holds the two callbacks a reminder list needs: one takes a view and a Long, and the other takes
 * a view and a reminder.
 */
package app.notes.reminder;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.model.Reminder;

public final class ReminderClickListeners {

    public final Function2<View, Long, Unit> clickListener;
    public final Function2<View, Reminder, Unit> clickStatusListener;

    public ReminderClickListeners(Function2<? super View, ? super Long, Unit> clickListener, Function2<? super View, ? super Reminder, Unit> clickStatusListener) {
        // These casts only narrow the wildcards; a function that accepts a supertype of View or
        // Long can still be called with a View and a Long.
        this.clickListener = (Function2<View, Long, Unit>) clickListener;
        this.clickStatusListener = (Function2<View, Reminder, Unit>) clickStatusListener;
    }

}
