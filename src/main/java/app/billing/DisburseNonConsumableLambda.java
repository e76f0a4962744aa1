/*
 * A coroutine body that grants a non-consumable entitlement after its purchase is acknowledged:
 * for remove_ads it sets the app-wide App.themeFlag and then notifies the manager's
 * DisburseListener.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import ru.ixsanex.notes.App;

@DebugMetadata(c = "ru.ixsanex.notes.billing.BillingManager$disburseNonConsumableEntitlement$1", f = "BillingManager.kt", l = {}, m = "invokeSuspend")
public final class DisburseNonConsumableLambda extends SuspendLambda implements Function2<Object, Object, Object> {
	public CoroutineScope scope;
	public final BillingManager manager;
	public final Purchase purchase;

	public DisburseNonConsumableLambda(BillingManager manager, Purchase purchase, Continuation completion) {
		super(2, completion);
		this.manager = manager;
		this.purchase = purchase;
	}

	@Override
	public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
		// Each run gets its own instance bound to the given scope, carrying the same manager and
		// purchase.
		DisburseNonConsumableLambda lambda = new DisburseNonConsumableLambda(manager, purchase, completion);
		lambda.scope = (CoroutineScope) scope;
		return (Continuation<Unit>) (Continuation) lambda;
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ((DisburseNonConsumableLambda) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);

		// Only remove_ads has a case, so any other SKU is acknowledged but grants nothing here.
		// The flag is set before the listener check, so the entitlement holds even with no
		// listener registered; processPurchases clears the same flag when a remove_ads purchase
		// fails verification.
		switch (purchase.getSku()) {
			case "remove_ads": {
				App.themeFlag = true;
				BillingManager.DisburseListener listener = manager.listener;
				if (listener != null) {
					listener.onRemoveAdsGranted();
				}
				break;
			}
		}

		return Unit.INSTANCE;
	}

}
