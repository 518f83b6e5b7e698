// Stand-in for the carrier billing SDK's payment result: not the SDK. It names the product paid for.
package com.ck.sdk;

public class PayResult {
    private final String productId;
    private final String productName;

    public PayResult(String productId, String productName) {
        this.productId = productId;
        this.productName = productName;
    }

    public String getProductID() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }
}
