// Stand-in for the carrier billing SDK's payment request: not the SDK. It keeps what its setters get.
package com.ck.sdk;

public class PayParams {
    private String productId;
    private int price;
    private String productName;
    private String productDesc;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    @Override
    public String toString() {
        return productId + " " + price + " " + productName + " " + productDesc;
    }
}
