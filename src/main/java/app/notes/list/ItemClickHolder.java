/*
 * Keeps the click callback for list items, a function of the clicked View and its Note. A null
 * callback throws NullPointerException.
 */
package app.notes.list;

import android.view.View;

import app.model.Note;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickHolder {

    public final Function2<View, Note, Unit> clickListener;

    /**
     * @param clickListener - item listener
     */
    public ItemClickHolder(Function2<? super View, ? super Note, Unit> clickListener) {
        if (clickListener == null) {
            Intrinsics.throwJavaNpe("clickListener");
            throw null;
        }
        // Narrows the wildcard type to the exact one, so the stored listener can be called with a
        // View and a Note.
        this.clickListener = (Function2<View, Note, Unit>) clickListener;
    }
}
