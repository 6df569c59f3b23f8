// Stand-in for the Play in-app billing service: answers unpaid (see the interface comment).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for Google Play's in-app billing service (the API 3 AIDL interface
 * com.android.vending.billing.IInAppBillingService), which Play no longer serves. It holds only the
 * calls that game.InAppBillingHelper makes, and Stub is the service itself.
 *
 * It answers unpaid: a buy intent is refused with response 1 (User Canceled), so no purchase
 * completes. Only a test may call Stub.setPaid(true). Then a buy intent is granted, and its
 * PendingIntent wraps what the Play purchase screen would return (RESPONSE_CODE 0,
 * INAPP_PURCHASE_DATA with productId and purchaseToken, an empty INAPP_DATA_SIGNATURE), which the
 * test hands to MainActivity.onActivityResult with request code 1001. A bought item stays owned
 * (response 7 on the next buy) until it is consumed.
 */
public interface IInAppBillingService
{
  Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
      String developerPayload) throws RemoteException;

  int consumePurchase(int apiVersion, String packageName, String purchaseToken)
      throws RemoteException;

  /** The stand-in service. */
  final class Stub implements IInAppBillingService
  {
    private static boolean paid;
    private final Context context;
    // purchase token -> sku of the items bought and not yet consumed
    private final HashMap<String, String> owned = new HashMap<String, String>();

    /** For tests only: makes the service answer paid (true) or unpaid (false). */
    public static void setPaid(boolean isPaid)
    {
      paid = isPaid;
    }

    public Stub(Context context)
    {
      this.context = context;
    }

    /**
     * apiVersion, packageName and type are ignored here; Play answered an unsupported version or
     * type with an error code.
     */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
        String developerPayload) throws RemoteException
    {
      Bundle bundle = new Bundle();
      if (!paid)
      {
        bundle.putInt("RESPONSE_CODE", 1);
        return bundle;
      }
      // Ownership is kept per Stub object, where Play keeps it per account.
      if (owned.containsValue(sku))
      {
        bundle.putInt("RESPONSE_CODE", 7);
        return bundle;
      }
      String token = UUID.randomUUID().toString();
      Intent result = new Intent("com.android.vending.billing.PURCHASE");
      try
      {
        result.putExtra("INAPP_PURCHASE_DATA", new JSONObject().put("packageName", packageName)
            .put("productId", sku).put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", 0).put("developerPayload", developerPayload)
            .put("purchaseToken", token).toString());
      }
      catch (JSONException e)
      {
        throw new RemoteException(e.getMessage());
      }
      result.putExtra("INAPP_DATA_SIGNATURE", "");
      result.putExtra("RESPONSE_CODE", 0);
      owned.put(token, sku);
      bundle.putInt("RESPONSE_CODE", 0);
      bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, result,
          PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
      return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
        throws RemoteException
    {
      // 8 = Item not owned
      return owned.remove(purchaseToken) != null ? 0 : 8;
    }
  }
}
