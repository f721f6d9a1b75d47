// Stand-in for Google Play in-app billing's IabHelper (the sample helper class): there is no Google
// Play here, so every purchase answers unpaid (a failed result, response 1, and no Purchase). Only a
// test's own call to purchaseForTest makes the next purchase report a Purchase.
package com.quadator.vsfootball.integrations.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {

    private static final String TAG = "IabHelper";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private static Purchase testPurchase;

    private boolean setupDone;

    public IabHelper(Context context, String base64PublicKey) {
        Log.d(TAG, "IabHelper created, key " + (base64PublicKey == null ? "missing" : "set"));
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /**
     * Purchases are reported at once from launchPurchaseFlow, so no activity result is ever ours.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: launchPurchaseFlow");
        }
        Purchase purchase = testPurchase;
        testPurchase = null;
        if (purchase == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
                    "User cancelled/billing unavailable"), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        }
    }

    public void dispose() {
        setupDone = false;
    }

    /**
     * Tests only: the next launchPurchaseFlow reports this purchase.
     */
    public static void purchaseForTest(Purchase purchase) {
        testPurchase = purchase;
    }
}
