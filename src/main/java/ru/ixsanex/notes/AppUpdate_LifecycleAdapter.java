package ru.ixsanex.notes;

import e.p.c_2;
import e.p.e_2;
import e.p.i_2;
import e.p.n;

public class AppUpdate_LifecycleAdapter implements c_2 {
    public final AppUpdate appUpdate;

    public AppUpdate_LifecycleAdapter(AppUpdate appUpdate) {
        this.appUpdate = appUpdate;
    }

    @Override
    public void a(i_2 owner, e_2.a event, boolean onAny, n myMethodCalls) {
        boolean hasLogger = myMethodCalls != null;
        if (!onAny && event == e_2.a.ON_RESUME && (!hasLogger || myMethodCalls.a("checkUpdate", 1))) {
            this.appUpdate.checkUpdate();
        }
    }
}
