package app.reminder.viewer;

import e.p.m;

import g.l;
import g.p.c.s;

import app.model.Reminder;

/**
 * Bound reference to the setValue method of a given m instance, passed around as a one-argument
 * function.
 */
public final class SetValueFunction extends g.p.c.g_2 implements g.p.b.b {

    public SetValueFunction(m receiver) {
        super(1, receiver);
    }

    @Override
    public final String a() {
        return "setValue";
    }

    @Override
    public Object b(Object p1) {
        Reminder reminder = (Reminder) p1;
        ((m) f_4).b(reminder);
        return l.a;
    }

    @Override
    public final g.t.c_2 e() {
        return s.a(m.class);
    }

    @Override
    public final String h() {
        // JVM signature of the bound method, used for reflection and equality.
        return "setValue(Ljava/lang/Object;)V";
    }
}
