package app.billing;

import f.b.a.a.c0;
import f.b.a.a.y;

/**
 * Grants a non-consumable once the store confirms acknowledgement.
 */
public final class AcknowledgeListener implements f.b.a.a.b {
	public final c0 purchase;
	public final BillingManager manager;

	public AcknowledgeListener(c0 purchase, BillingManager manager) {
		this.purchase = purchase;
		this.manager = manager;
	}

	@Override
	public final void a(y billingResult) {
		// Any non-zero result leaves the purchase unacknowledged and not granted here.
		if (billingResult.a == 0) {
			// Purchase acknowledged
			f.c.b.b.c0.d_2.a(f.c.b.b.c0.d_2.a(f.c.b.b.c0.d_2.a(null, 1, null).plus(c.a.c0.a())), null, null,
					new DisburseNonConsumableLambda(manager, purchase, null), 3, null);
		}
	}

}
