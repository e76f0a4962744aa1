/* Stand-in for the Play Billing client (com.android.billingclient:billing 3.x API): no store service
 * is here, so billing is unavailable and nothing is owned. Only the members that app.billing calls. */
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
