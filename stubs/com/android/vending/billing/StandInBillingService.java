/*
 * Stand-in for the Google Play Store's billing service. It answers as a store that was never
 * paid: it lists the catalogue it was given, reports the purchases it owns (none unless a test
 * adds one) and refuses every buy intent, since no payment can be made here.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInBillingService extends IInAppBillingService.Stub {

    /** RESPONSE_CODE for a call that worked. */
    public static final int RESULT_OK = 0;

    /** RESPONSE_CODE for a billing type this store does not sell. */
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    /** RESPONSE_CODE for a purchase that cannot be made. */
    public static final int RESULT_ERROR = 6;

    /** RESPONSE_CODE for consuming something not owned. */
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Map<String, JSONObject> catalogue = new LinkedHashMap<>();

    /** Owned purchases, product id by purchase token. Empty: nothing was ever paid for. */
    protected final Map<String, String> ownedTokens = new LinkedHashMap<>();

    /**
     * Adds a product that the store offers.
     */
    public void addProduct(String productId, String title, String price) {
        try {
            catalogue.put(productId, new JSONObject().put("productId", productId).put("type", "inapp")
                    .put("title", title).put("price", price));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (asked != null) {
            for (String sku : asked) {
                if (catalogue.containsKey(sku)) {
                    details.add(catalogue.get(sku).toString());
                }
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_ERROR);
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        for (Map.Entry<String, String> owned : ownedTokens.entrySet()) {
            items.add(owned.getValue());
            try {
                data.add(new JSONObject().put("productId", owned.getValue()).put("packageName", packageName)
                        .put("purchaseToken", owned.getKey()).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ownedTokens.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
