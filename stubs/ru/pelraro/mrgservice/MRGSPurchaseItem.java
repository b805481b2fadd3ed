// Stand-in for the MRGS SDK's MRGSPurchaseItem: a product's sku and price.
package ru.pelraro.mrgservice;

public class MRGSPurchaseItem {
    public final String sku;
    public final String price;

    public MRGSPurchaseItem(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }
}
