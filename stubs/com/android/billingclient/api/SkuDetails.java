/* Stand-in for the Play Billing client (com.android.billingclient:billing 3.x API): no store service
 * is here, so billing is unavailable and nothing is owned. Only the members that app.billing calls. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }
}
