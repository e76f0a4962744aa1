package app.notes.search;

import e.p.p;

import g.p.b.b;
import g.p.c.h_2;

public final class FunctionObserver implements p {
    public final b function;

    public FunctionObserver(b function2) {
        this.function = function2;
    }

    @Override
    public final void c(Object o) {
        h_2.a(this.function.b(o), "invoke(...)");
    }
}
