/*
 * Adapts a one-argument Kotlin function to a LiveData Observer, so ViewerNoteViewModel can relay
 * note changes to mediatorNote.
 */
package app.note.viewer;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Forwards every LiveData change to the wrapped function
public final class ViewerObserver implements Observer {

    public final Function1 function;

    public ViewerObserver(Function1 function) {
        this.function = function;
    }

    @Override public final void onChanged(Object value) {
        // The function's result must be non-null, and a null result throws.
        Intrinsics.checkExpressionValueIsNotNull(function.invoke(value), "invoke(...)");
    }
}
