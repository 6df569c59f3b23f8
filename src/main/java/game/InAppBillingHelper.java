package game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-app billing (API 3) helper: holds the billing service and the state of the purchase in
 * progress. PrefStore.purchase starts a purchase with it, and MainActivity.onActivityResult hands
 * the purchase screen's result to handleActivityResult, which tells the purchase listener.
 */
public final class InAppBillingHelper
{
  /** Told when a purchase ends; purchase is the purchase data, or null when it did not succeed. */
  public interface OnPurchaseFinishedListener
  {
    void onPurchaseFinished(IabResult result, JSONObject purchase);
  }
  
  public String debugTag = "InAppBillingHelper";
  public Context context;
  public IInAppBillingService service;
  public boolean subscriptionsSupported;
  public boolean asyncInProgress;
  public String asyncOperation = "";
  public int requestCode;
  public OnPurchaseFinishedListener purchaseListener;
  public String purchasingItemType;
  private boolean setupDone;
  
  public InAppBillingHelper(Context ctx)
  {
    // Keeps the application context, so the helper holds no activity.
    this.context = ctx.getApplicationContext();
  }
  
  /**
   * Connects to the billing service. Play no longer serves the API 3 service, so it is the stand-in
   * of stubs/ (IInAppBillingService.Stub).
   */
  public void startSetup()
  {
    this.service = new IInAppBillingService.Stub(this.context);
    this.setupDone = true;
  }
  
  public void checkSetupDone(String operation)
  {
    if (!this.setupDone) {
      throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }
  }
  
  public void flagStartAsync(String operation)
  {
    // Only one async operation at a time. The flag is cleared only in handleActivityResult, so a
    // purchase that never returns blocks later ones.
    if (this.asyncInProgress) {
      throw new IllegalStateException("Can't start async operation (" + operation
          + ") because another async operation (" + this.asyncOperation + ") is in progress.");
    }
    this.asyncOperation = operation;
    this.asyncInProgress = true;
  }
  
  public int getResponseCodeFromBundle(Bundle bundle)
  {
    // A missing RESPONSE_CODE reads as 0, the OK code.
    return bundle.getInt("RESPONSE_CODE", 0);
  }
  
  /** Text for a billing response code (0 to 8) or a helper code (-1001 and below). */
  public static String getResponseDesc(int code)
  {
    String[] billing = "0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned".split("/");
    String[] helper = "0:OK/-1001:Remote exception during initialization/-1002:Bad response received/-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/-1009:Subscriptions not available".split("/");
    if (code <= -1000) {
      // Example: -1003 gives helper[3], "-1003:Purchase signature verification failed"; -1010 and
      // below give "<code>:Unknown IAB Helper Error".
      return -1000 - code < helper.length ? helper[-1000 - code] : code + ":Unknown IAB Helper Error";
    }
    // Example: 7 gives "7:Item Already Owned"; negatives above -1000 and codes above 8 give
    // "<code>:Unknown".
    return code >= 0 && code < billing.length ? billing[code] : code + ":Unknown";
  }
  
  /**
   * Handles the result of the purchase screen started with requestCode. Returns false for any
   * other request, which is left to the activity.
   */
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Checked before setup, so other requests return false even when setup has not run.
    if (requestCode != this.requestCode) {
      return false;
    }
    checkSetupDone("handleActivityResult");
    // Cleared for every matching result, failures included, so the next purchase can start.
    this.asyncOperation = "";
    this.asyncInProgress = false;
    IabResult result;
    JSONObject purchase = null;
    if (data == null) {
      result = new IabResult(-1002, "Null data in IAB result");
    } else if (resultCode == Activity.RESULT_OK && data.getIntExtra("RESPONSE_CODE", 0) == 0) {
      String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
      // Both extras must be present; only the purchase data is parsed.
      if (purchaseData == null || data.getStringExtra("INAPP_DATA_SIGNATURE") == null) {
        result = new IabResult(-1008, "IAB returned null purchaseData or dataSignature");
      } else {
        try {
          purchase = new JSONObject(purchaseData);
          result = new IabResult(0, "Success");
        } catch (JSONException e) {
          Log.e(this.debugTag, "In-app billing error: failed to parse purchase data.", e);
          result = new IabResult(-1002, "Failed to parse purchase data.");
        }
      }
    } else if (resultCode == Activity.RESULT_OK) {
      // Passes the service's non-zero code through, so getResponseDesc gives its billing text.
      result = new IabResult(data.getIntExtra("RESPONSE_CODE", 0), "Problem purchasing item.");
    } else if (resultCode == Activity.RESULT_CANCELED) {
      result = new IabResult(-1005, "User canceled.");
    } else {
      result = new IabResult(-1006, "Unknown purchase response.");
    }
    if (this.purchaseListener != null) {
      // purchase is non-null only when result is 0 (Success).
      this.purchaseListener.onPurchaseFinished(result, purchase);
    }
    return true;
  }
  
  /** Consumes a bought item so that it can be bought again; returns the service's response code. */
  public int consume(JSONObject purchase) throws RemoteException
  {
    checkSetupDone("consume");
    // 3 is the billing API version. A purchase without "purchaseToken" sends an empty token.
    return this.service.consumePurchase(3, this.context.getPackageName(), purchase.optString("purchaseToken"));
  }
}
