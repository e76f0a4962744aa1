package app.billing;

import f.b.a.a.b0;
import f.b.a.a.c0;
import f.b.a.a.y;

/**
 * Reports a consumed gift to the user after the store confirms the consume.
 */
public final class ConsumeListener implements b0 {
	public final c0 purchase;
	public final BillingManager manager;

	public ConsumeListener(c0 purchase, BillingManager manager) {
		this.purchase = purchase;
		this.manager = manager;
	}

	@Override
	public final void a(y billingResult, String purchaseToken) {
		// The token argument is not read; the stored purchase identifies the gift.
		if (billingResult.a == 0) {
			// Handle the success of the consume operation.
			f.c.b.b.c0.d_2.a(f.c.b.b.c0.d_2.a(f.c.b.b.c0.d_2.a(null, 1, null).plus(c.a.c0.b_3)), null, null,
					new DisburseConsumableLambda(manager, purchase, null), 3, null);
		}
	}

}
