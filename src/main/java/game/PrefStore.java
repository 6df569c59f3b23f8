/*
 * Connects the game's coin and map products to the in-app billing flow and credits them to
 * GameData. The constructor registers six product IDs with a BillingFlow that reports back through
 * this listener. purchase requests a buy intent for one SKU and launches it, and it reports each
 * early failure to the flow's purchase-finished listener. grantProduct turns a product ID into
 * coins or a map value.
 */
package game;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

public final class PrefStore
  implements PurchaseListener
{
  public static PrefStore instance;
  private GameData gameData;
  public BillingFlow billingHelper;
  private ArrayList<ProductItem> products;
  
  public PrefStore(Activity activity, GameData data)
  {
    this.gameData = data;
    this.products = new ArrayList();
    // The second constructor argument is true for the five coin packs and false for the map
    // product.
    this.products.add(new ProductItem("coin_booster_propack", true));
    this.products.add(new ProductItem("coin_mega_propack", true));
    this.products.add(new ProductItem("coin_ultimate_propack", true));
    this.products.add(new ProductItem("coin_ultra_propack", true));
    this.products.add(new ProductItem("coin_ultimate_sale_propack", true));
    this.products.add(new ProductItem("sku_id_map_christmas_land", false));
     // BillingFlow receives the finished product list and this object as its listener.
     this.billingHelper = new BillingFlow(activity, this, this.products);
  }
  
  @Override
  public String getPublicKey()
  {
    return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
  }
  
  @Override
  public void purchase(String paramString)
  {
    BillingFlow flow = this.billingHelper;
    // The purchasing flag blocks a second purchase while it is set; a call made then does nothing.
    if (!flow.purchasing)
    {
      flow.purchasing = true;
      InAppBillingHelper helper = flow.helper;
      Activity activity = (Activity) flow.context;
      InAppBillingHelper.OnPurchaseFinishedListener listener = flow.purchaseFinishedListener;
      // Every failure path below resets asyncOperation and asyncInProgress and reports an
      // IabResult to the listener when one is set.
      helper.checkSetupDone("launchPurchaseFlow");
      helper.flagStartAsync("launchPurchaseFlow");
      if ("inapp".equals("subs") && !helper.subscriptionsSupported)
      {
        IabResult result = new IabResult(-1009, "Subscriptions are not available.");
        helper.asyncOperation = "";
        helper.asyncInProgress = false;
        if (listener != null) {
          listener.onPurchaseFinished(result, null);
        }
        return;
      }
      try
      {
        // Requests a buy intent for the SKU from the billing service with API version 3, item type
        // inapp and an empty developer payload; a non-zero response code means the request failed.
        Bundle buyIntentBundle = helper.service.getBuyIntent(3, helper.context.getPackageName(), paramString, "inapp", "");
        int response = helper.getResponseCodeFromBundle(buyIntentBundle);
        if (response != 0)
        {
          String message = "Unable to buy item, Error response: " + InAppBillingHelper.getResponseDesc(response);
          Log.e(helper.debugTag, "In-app billing error: " + message);
          helper.asyncOperation = "";
          helper.asyncInProgress = false;
          IabResult result = new IabResult(response, "Unable to buy item");
          if (listener != null) {
            listener.onPurchaseFinished(result, null);
          }
          return;
        }
        PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
        // Request code, listener and item type are stored on the helper before the intent is
        // launched with the same request code 1001.
        helper.requestCode = 1001;
        helper.purchaseListener = listener;
        helper.purchasingItemType = "inapp";
        activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(),
          Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
      }
      catch (IntentSender.SendIntentException e)
      {
        String message = "SendIntentException while launching purchase flow for sku " + paramString;
        Log.e(helper.debugTag, "In-app billing error: " + message);
        e.printStackTrace();
        helper.asyncOperation = "";
        helper.asyncInProgress = false;
        // Failure code -1004 marks an intent that could not be sent, while -1001 below marks a
        // failed remote call.
        IabResult result = new IabResult(-1004, "Failed to send intent.");
        if (listener != null) {
          listener.onPurchaseFinished(result, null);
        }
      }
      catch (RemoteException e)
      {
        String message = "RemoteException while launching purchase flow for sku " + paramString;
        Log.e(helper.debugTag, "In-app billing error: " + message);
        e.printStackTrace();
        helper.asyncOperation = "";
        helper.asyncInProgress = false;
        IabResult result = new IabResult(-1001, "Remote exception while starting purchase flow");
        if (listener != null) {
          listener.onPurchaseFinished(result, null);
        }
      }
    }
  }
  
  @Override
  public void grantProduct(String prodID)
  {
    // The checks are independent ifs, and an ID matching none credits nothing; for example
    // coin_ultra_propack adds 10000 coins, while both ultimate packs add 20000.
    if (prodID.equals("coin_booster_propack")) {
      this.gameData.addTotalCoins(2000);
    }
        
    if (prodID.equals("coin_mega_propack")) {
      this.gameData.addTotalCoins(5000);
        }
    
    if (prodID.equals("coin_ultimate_propack")) {
      this.gameData.addTotalCoins(20000);
        }
    
    if (prodID.equals("coin_ultra_propack")) {
      this.gameData.addTotalCoins(10000);
        }
    
    if (prodID.equals("coin_ultimate_sale_propack")) {
            this.gameData.addTotalCoins(20000);
        }
    
    // The map product credits no coins; it passes the map name to resetValue instead.
    if (prodID.equals("sku_id_map_christmas_land")) {
      this.gameData.resetValue("Christmas Land");
        }
  }
}
