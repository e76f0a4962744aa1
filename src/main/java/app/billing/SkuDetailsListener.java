/*
 * Handles the billing library's SKU details reply. When the reply code is OK and the list has
 * entries, it starts one coroutine per SkuDetails entry on the IO dispatcher. Each coroutine
 * writes its entry into the owning BillingManager's skuCache map, so the cache fills in after this
 * callback has already returned. A failed reply, or a null or empty list, leaves the cache
 * untouched.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SkuDetailsListener implements SkuDetailsResponseListener {
    /**
     * The BillingManager whose skuCache map receives each listed SKU.
     */
    public final BillingManager owner;

    public SkuDetailsListener(BillingManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        Intrinsics.checkExpressionValueIsNotNull(billingResult, "billingResult");
        // The negated condition passes only when the code is OK and the list, with null counted as
        // empty, has at least one entry; every other case returns without doing anything.
        if (!(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || (skuDetailsList != null ? skuDetailsList : CollectionsKt.emptyList()).isEmpty())) {
            Intrinsics.checkExpressionValueIsNotNull(skuDetailsList, "skuDetailsList");
            Iterator it = skuDetailsList.iterator();
            while (it.hasNext()) {
                // Each entry gets its own scope built from a new Job plus Dispatchers.IO, so the
                // launches do not share a parent, and this callback does not wait for any of them.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getIO())), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SkuDetailsCoroutine((SkuDetails) it.next(), null, this));
            }
        }
    }

    /**
     * Coroutine body for a single SkuDetails: invoke calls create to get a fresh copy bound to the
     * caller's completion, then runs invokeSuspend on it with Unit.
     */
    public static final class SkuDetailsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        /**
         * Set by create to the scope passed in by launch; invokeSuspend does not read it.
         */
        public CoroutineScope scope;
        public final SkuDetails skuDetails;
        public final SkuDetailsListener listener;

        public SkuDetailsCoroutine(SkuDetails skuDetails, Continuation completion, SkuDetailsListener listener) {
            super(2, completion);
            this.skuDetails = skuDetails;
            this.listener = listener;
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            // A null completion throws a NullPointerException naming the parameter instead of
            // building the coroutine.
            if (completion == null) {
                Intrinsics.throwJavaNpe("completion");
                throw null;
            }
            // A new instance is returned rather than this one; it carries the same SKU and
            // listener but the new completion.
            SkuDetailsCoroutine skuDetailsCoroutine = new SkuDetailsCoroutine(skuDetails, completion, listener);
            skuDetailsCoroutine.scope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) skuDetailsCoroutine;
        }

        @Override
        public final Object invoke(Object value, Object completion) {
            return ((SkuDetailsCoroutine) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        // Stores the SKU in the owner's cache, keyed by its product id
        @Override
        public final Object invokeSuspend(Object result) {
            // Rethrows if the resumed result holds a failure; otherwise the value is ignored.
            ResultKt.throwOnFailure(result);
            Map skuCache = this.listener.owner.skuCache;
            SkuDetails details = this.skuDetails;
            Intrinsics.checkExpressionValueIsNotNull(details, "it");
            String sku = details.getSku();
            Intrinsics.checkExpressionValueIsNotNull(sku, "it.sku");
            // A later entry with the same sku string replaces the earlier one in the map.
            skuCache.put(sku, details);
            return Unit.INSTANCE;
        }
    }
}
