/*
 * A coroutine body that thanks the user after a consumable purchase is consumed. It picks a string
 * resource by SKU and passes it to the manager's DisburseListener if one is set, and changes no
 * app state.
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

import ru.ixsanex.notes.R;

@DebugMetadata(c = "ru.ixsanex.notes.billing.BillingManager$disburseConsumableEntitlements$1", f = "BillingManager.kt", l = {}, m = "invokeSuspend")
public final class DisburseConsumableLambda extends SuspendLambda implements Function2<Object, Object, Object> {
	public CoroutineScope scope;
	public final BillingManager manager;
	public final Purchase purchase;

	public DisburseConsumableLambda(BillingManager manager, Purchase purchase, Continuation completion) {
		super(2, completion);
		this.manager = manager;
		this.purchase = purchase;
	}

	@Override
	public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
		// Each run gets its own instance bound to the given scope, carrying the same manager and
		// purchase.
		DisburseConsumableLambda lambda = new DisburseConsumableLambda(manager, purchase, completion);
		lambda.scope = (CoroutineScope) scope;
		return (Continuation<Unit>) (Continuation) lambda;
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ((DisburseConsumableLambda) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);

		BillingManager.DisburseListener listener;
		// Example: a consumed small_gift takes the second case and shows R.string.thank_you, while
		// great_gift shows R.string.thank_you_very_much. Any other SKU matches no case and shows
		// nothing, and with no listener set the message is dropped.
		switch (purchase.getSku()) {
			case "great_gift":
				listener = manager.listener;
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

		return Unit.INSTANCE;
	}
}
