package app.notes.reminder;

import android.view.View;

import g.l;

import app.model.Reminder;

public final class ReminderClickListeners {

    public final g.p.b.c_2<View, Long, l> clickListener;
    public final g.p.b.c_2<View, Reminder, l> clickStatusListener;

    /**
     * Parameters accept wider contravariant types and are cast to the field types; the casts are
     * unchecked, so no runtime check happens here.
     */
    public ReminderClickListeners(g.p.b.c_2<? super View, ? super Long, l> clickListener, g.p.b.c_2<? super View, ? super Reminder, l> clickStatusListener) {
        this.clickListener = (g.p.b.c_2<View, Long, l>) clickListener;
        this.clickStatusListener = (g.p.b.c_2<View, Reminder, l>) clickStatusListener;
    }

}
