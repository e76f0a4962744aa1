/* Stand-in for the Play Billing client (com.android.billingclient:billing 3.x API): no store service
 * is here, so billing is unavailable and nothing is owned. Only the members that app.billing calls. */
package com.android.billingclient.api;

public final class ConsumeParams {
    private String purchaseToken;

    public static final class Builder {
        private final ConsumeParams params = new ConsumeParams();

        private Builder() {}

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * The real build throws if no token is set; this one never does.
         */
        public ConsumeParams build() {
            return params;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
