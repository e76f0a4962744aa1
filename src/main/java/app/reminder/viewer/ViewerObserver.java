/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, forwarding each changed value to
 * it and dropping the result.
 */
package app.reminder.viewer;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class ViewerObserver implements Observer {
    public final Function1 function;

    public ViewerObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object p1) {
        this.function.invoke(p1);
    }
}
