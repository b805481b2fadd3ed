// Stand-in for the MRGS SDK's MRGSBilling: sells from an in-memory catalogue and answers the delegate synchronously.
package ru.pelraro.mrgservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MRGSBilling {
    /** The shop's products by sku; empty until a test fills it. */
    public static final Map<String, MRGSPurchaseItem> catalogue = new HashMap<>();
    /** Whether a purchase of a known product is paid; only a test switches it. */
    public static boolean paid = false;

    private static final MRGSBilling INSTANCE = new MRGSBilling();

    public MRGSBillingDelegate delegate;

    private MRGSBilling() {
    }

    public static MRGSBilling instance() {
        return INSTANCE;
    }

    public void setDelegate(MRGSBillingDelegate d) {
        delegate = d;
    }

    public static boolean isBillingAvailable(Context context) {
        return context != null && MRGService.instance() != null;
    }

    /** Reports the catalogue's items for the ids, in the order asked; unknown ids are left out. */
    public void getProductsInfo(ArrayList<String> ids) {
        ArrayList<MRGSPurchaseItem> products = new ArrayList<>();
        for (String id : ids) {
            MRGSPurchaseItem item = catalogue.get(id);
            if (item != null) {
                products.add(item);
            }
        }
        delegate.loadProductsDidFinished(this, products);
    }

    public void buyItem(String sku) {
        MRGSPurchaseItem item = catalogue.get(sku);
        if (item == null) {
            delegate.purchaseFail(this, null, "[Billing] Unknown product " + sku);
        } else if (!paid) {
            delegate.purchaseFail(this, item, "[Billing] Purchase of " + sku + " was not paid");
        } else {
            delegate.purchaseComplete(this, item, "OK");
        }
    }
}
