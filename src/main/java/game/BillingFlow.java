package game;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Billing for PrefStore: sets up the billing helper, and when the helper reports a purchase
 * finished, grants the product only if the purchase succeeded, consuming a consumable product
 * first so that it can be bought again. purchasing is set by PrefStore.purchase while a purchase
 * runs and cleared here when it ends.
 */
public final class BillingFlow
{
  public boolean purchasing;
  public InAppBillingHelper helper;
  public Context context;
  public InAppBillingHelper.OnPurchaseFinishedListener purchaseFinishedListener;
  private PurchaseListener listener;
  private ArrayList<ProductItem> products;
  
  public BillingFlow(Activity activity, PurchaseListener listener, ArrayList<ProductItem> products)
  {
    this.context = activity;
    this.listener = listener;
    this.products = products;
    this.helper = new InAppBillingHelper(activity);
    this.helper.startSetup();
    this.purchaseFinishedListener = new InAppBillingHelper.OnPurchaseFinishedListener()
    {
      @Override
      public void onPurchaseFinished(IabResult result, JSONObject purchase)
      {
        finishPurchase(result, purchase);
      }
    };
  }
  
  private void finishPurchase(IabResult result, JSONObject purchase)
  {
    // Cleared first so that every outcome ends the purchase, including failure and an unknown sku.
    this.purchasing = false;
    Log.d(this.helper.debugTag, "Purchase finished: " + result);
    // Response code 0 is success. Any other code, or a missing purchase, grants nothing.
    if (result.responseCode != 0 || purchase == null) {
      return;
    }
    String sku = purchase.optString("productId");
    for (ProductItem product : this.products)
    {
      if (product.sku.equals(sku))
      {
        try
        {
          // A non-consumable product skips consuming and counts as response 0.
          int response = product.consumable ? this.helper.consume(purchase) : 0;
          if (response != 0)
          {
            Log.e(this.helper.debugTag, "In-app billing error: consuming " + sku + " failed: "
                + InAppBillingHelper.getResponseDesc(response));
            // If consuming fails, the product is not granted.
            return;
          }
        }
        catch (RemoteException e)
        {
          Log.e(this.helper.debugTag, "In-app billing error: consuming " + sku + " failed.", e);
          return;
        }
        this.listener.grantProduct(sku);
        // Only the first product with a matching sku is granted. A sku with no match grants
        // nothing.
        return;
      }
    }
  }
}
