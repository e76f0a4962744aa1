package app.reminder.viewer;

import e.p.p;

public final class ViewerObserver implements p {
    public final g.p.b.b function;

    public ViewerObserver(g.p.b.b function) {
        this.function = function;
    }

    @Override
    public final void c(Object p1) {
        // Forwards every observed value to the wrapped function unchanged.
        this.function.b(p1);
    }
}
