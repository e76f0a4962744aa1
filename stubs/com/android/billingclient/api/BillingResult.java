/* Stand-in for the Play Billing client (com.android.billingclient:billing 3.x API): no store service
 * is here, so billing is unavailable and nothing is owned. Only the members that app.billing calls. */
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;

    public static final class Builder {
        private int responseCode;

        private Builder() {}

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            BillingResult result = new BillingResult();
            result.responseCode = responseCode;
            return result;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }
}
