/* Stand-in for the Play Billing client (com.android.billingclient:billing 3.x API): no store service
 * is here, so billing is unavailable and nothing is owned. Only the members that app.billing calls. */
package com.android.billingclient.api;

import android.content.Context;

public final class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        /**
         * Ignored here; the real 3.x builder refuses to build without it.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient();
        }
    }

    private BillingClient() {}

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Never ready: there is no billing service to connect to. */
    public boolean isReady() {
        return false;
    }

    /** The setup finishes at once with BILLING_UNAVAILABLE. */
    public void startConnection(BillingClientStateListener listener) {
        // Calls back before startConnection returns, unlike the real client, which answers later.
        listener.onBillingSetupFinished(result(BillingResponseCode.BILLING_UNAVAILABLE));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.SERVICE_DISCONNECTED));
    }

    /** Nothing is owned: the query fails as disconnected with no purchases. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }
}
