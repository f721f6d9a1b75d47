// Stand-in for Google Play in-app billing's Purchase (the sample helper class): the bought product id
// and the purchase's JSON as Google Play signs it, which the app sends on as the receipt.
package com.quadator.vsfootball.integrations.googleplay;

public class Purchase {

    private final String sku;
    private final String originalJson;

    public Purchase(String sku, String originalJson) {
        this.sku = sku;
        this.originalJson = originalJson;
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}
