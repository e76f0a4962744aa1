/*
 * Receives the billing client's answer to consuming one purchase and, on success, hands that
 * purchase to DisburseConsumableLambda to thank the user.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class ConsumeListener implements ConsumeResponseListener {
	public final Purchase purchase;
	public final BillingManager manager;

	public ConsumeListener(Purchase purchase, BillingManager manager) {
		this.purchase = purchase;
		this.manager = manager;
	}

	@Override
	public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
		// Only an OK result leads to a thank-you; other results end here with no further call. The
		// follow-up runs in a new IO-dispatcher scope with its own Job, unlike
		// AcknowledgeListener, which uses the main dispatcher, so showMessage is called off the
		// main thread.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			// Handle the success of the consume operation.
			BuildersKt.launch(CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getIO())), EmptyCoroutineContext.INSTANCE,
					CoroutineStart.DEFAULT, new DisburseConsumableLambda(manager, purchase, null));
		}
	}

}
