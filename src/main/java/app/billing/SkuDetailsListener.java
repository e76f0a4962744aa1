package app.billing;

import c.a.c0;
import c.a.t;

import f.b.a.a.e0;
import f.b.a.a.f0;
import f.b.a.a.y;

import f.c.b.b.c0.d_2;

import g.l;
import g.p.c.h_2;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SkuDetailsListener implements f0 {
    public final BillingManager owner;

    public SkuDetailsListener(BillingManager owner) {
        this.owner = owner;
    }

    @Override
    public final void a(y billingResult, List<e0> skuDetailsList) {
        h_2.a(billingResult, "billingResult");
        // Work starts only when the result code is 0 and the list is non-null and non-empty; a
        // null list is treated as an empty one, so nothing is cached.
        if (!(billingResult.a != 0 || (skuDetailsList != null ? skuDetailsList : g.m.c_2.e).isEmpty())) {
            h_2.a(skuDetailsList, "skuDetailsList");
            Iterator it = skuDetailsList.iterator();
            while (it.hasNext()) {
                // Each SKU gets its own coroutine, so cache writes happen asynchronously and the
                // listener returns before any entry is stored.
                d_2.a(d_2.a(d_2.a(null, 1, null).plus(c0.b_3)), null, null, new SkuDetailsCoroutine((e0) it.next(), null, this), 3, null);
            }
        }
    }

    /**
     * One coroutine per SKU; its only effect is the single put into the owner's cache.
     */
    public static final class SkuDetailsCoroutine extends g.n.i.a.h_2 implements g.p.b.c_2 {
        public t scope;
        public final e0 skuDetails;
        public final SkuDetailsListener listener;

        public SkuDetailsCoroutine(e0 skuDetails, g.n.c_2 completion, SkuDetailsListener listener) {
            super(2, completion);
            this.skuDetails = skuDetails;
            this.listener = listener;
        }

        @Override
        public final g.n.c_2<l> a(Object value, g.n.c_2<?> completion) {
            if (completion == null) {
                h_2.a("completion");
                throw null;
            }
            // Each start builds a fresh instance bound to the given scope, so this instance's
            // scope field is never shared between runs.
            SkuDetailsCoroutine skuDetailsCoroutine = new SkuDetailsCoroutine(skuDetails, completion, listener);
            skuDetailsCoroutine.scope = (t) value;
            return (g.n.c_2<l>) (g.n.c_2) skuDetailsCoroutine;
        }

        @Override
        public final Object a(Object value, Object completion) {
            return ((SkuDetailsCoroutine) (Object) a(value, (g.n.c_2) completion)).c(l.a);
        }

        // Stores the SKU in the owner's cache, keyed by its product id
        @Override
        public final Object c(Object result) {
            // Nothing here suspends, so this constant is never returned.
            g.n.h.a suspended = g.n.h.a.COROUTINE_SUSPENDED;
            d_2.d(result);
            Map skuCache = this.listener.owner.skuCache;
            e0 details = this.skuDetails;
            h_2.a(details, "it");
            // The key is the "productId" field of the SKU's JSON; optString gives an empty string
            // when it is missing, so such SKUs all share one key.
            String sku = details.b.optString("productId");
            h_2.a(sku, "it.sku");
            e0 cachedDetails = this.skuDetails;
            h_2.a(cachedDetails, "it");
            // A later result for the same product id replaces the earlier entry.
            skuCache.put(sku, cachedDetails);
            return l.a;
        }
    }
}
