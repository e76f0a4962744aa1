/*
 * Receives the billing client's answer to acknowledging one non-consumable purchase and, on
 * success, hands that purchase to DisburseNonConsumableLambda to grant its entitlement.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
	public final Purchase purchase;
	public final BillingManager manager;

	public AcknowledgeListener(Purchase purchase, BillingManager manager) {
		this.purchase = purchase;
		this.manager = manager;
	}

	@Override
	public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
		// Code 0 is OK; any other code ends here, so nothing is granted for that purchase. The
		// grant runs in a new main-dispatcher scope with its own Job, so the DisburseListener
		// callback is made on the main thread.
		if (billingResult.getResponseCode() == 0) {
			// Purchase acknowledged
			BuildersKt.launch(CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getMain())), EmptyCoroutineContext.INSTANCE,
					CoroutineStart.DEFAULT, new DisburseNonConsumableLambda(manager, purchase, null));
		}
	}

}
