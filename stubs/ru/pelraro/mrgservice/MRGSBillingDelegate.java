// Stand-in for the MRGS SDK's MRGSBillingDelegate: billing result callbacks.
package ru.pelraro.mrgservice;

import java.util.ArrayList;

public interface MRGSBillingDelegate {
    void loadProductsDidFinished(MRGSBilling billing, ArrayList<MRGSPurchaseItem> products);

    void purchaseComplete(MRGSBilling billing, MRGSPurchaseItem item, String transactionId);

    void purchaseFail(MRGSBilling billing, MRGSPurchaseItem item, String error);
}
