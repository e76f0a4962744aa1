package app.billing;

import c.a.t;

import f.b.a.a.c0;

import g.l;
import g.n.i.a.h_2;

import ru.ixsanex.notes.App;

@g.n.i.a.e_2(c = "ru.ixsanex.notes.billing.BillingManager$disburseNonConsumableEntitlement$1", f = "BillingManager.kt", l = {}, m = "invokeSuspend")
public final class DisburseNonConsumableLambda extends h_2 implements g.p.b.c_2 {
	public t scope;
	public final BillingManager manager;
	public final c0 purchase;

	public DisburseNonConsumableLambda(BillingManager manager, c0 purchase, g.n.c_2 completion) {
		super(2, completion);
		this.manager = manager;
		this.purchase = purchase;
	}

	@Override
	public final g.n.c_2<l> a(Object scope, g.n.c_2<?> completion) {
		DisburseNonConsumableLambda lambda = new DisburseNonConsumableLambda(manager, purchase, completion);
		lambda.scope = (t) scope;
		return (g.n.c_2<l>) (g.n.c_2) lambda;
	}

	@Override
	public final Object a(Object scope, Object completion) {
		return ((DisburseNonConsumableLambda) a(scope, (g.n.c_2) completion)).c(l.a);
	}

	@Override
	public final Object c(Object result) {
		g.n.h.a thisCoroutine = g.n.h.a.COROUTINE_SUSPENDED;
		f.c.b.b.c0.d_2.d(result);

		switch (purchase.b()) {
			case "remove_ads": {
				// The flag is set before notifying, so the listener already sees the granted
				// state; processPurchases clears it again when remove_ads fails verification.
				App.themeFlag = true;
				BillingManager.DisburseListener listener = manager.listener;
				// With no listener attached, the flag is still set but nobody is told.
				if (listener != null) {
					listener.onRemoveAdsGranted();
				}
				break;
			}
		}

		return l.a;
	}

}
