package app.billing;

import c.a.t;

import f.b.a.a.c0;

import g.l;
import g.n.i.a.h_2;

import ru.ixsanex.notes.R;

@g.n.i.a.e_2(c = "ru.ixsanex.notes.billing.BillingManager$disburseConsumableEntitlements$1", f = "BillingManager.kt", l = {}, m = "invokeSuspend")
public final class DisburseConsumableLambda extends h_2 implements g.p.b.c_2 {
	public t scope;
	public final BillingManager manager;
	public final c0 purchase;

	public DisburseConsumableLambda(BillingManager manager, c0 purchase, g.n.c_2 completion) {
		super(2, completion);
		this.manager = manager;
		this.purchase = purchase;
	}

	@Override
	public final g.n.c_2<l> a(Object scope, g.n.c_2<?> completion) {
		DisburseConsumableLambda lambda = new DisburseConsumableLambda(manager, purchase, completion);
		lambda.scope = (t) scope;
		return (g.n.c_2<l>) (g.n.c_2) lambda;
	}

	@Override
	public final Object a(Object scope, Object completion) {
		return ((DisburseConsumableLambda) a(scope, (g.n.c_2) completion)).c(l.a);
	}

	@Override
	public final Object c(Object result) {
		g.n.h.a thisCoroutine = g.n.h.a.COROUTINE_SUSPENDED;
		f.c.b.b.c0.d_2.d(result);

		BillingManager.DisburseListener listener;
		// Any other SKU falls through with no effect.
		switch (purchase.b()) {
			case "great_gift":
				listener = manager.listener;
				// With no listener attached, the message is dropped and not retried.
				if (listener != null) {
					listener.showMessage(R.string.thank_you_very_much);
				}
				break;
			case "small_gift":
				listener = manager.listener;
				if (listener != null) {
					listener.showMessage(R.string.thank_you);
				}
				break;
		}

		return l.a;
	}
}
