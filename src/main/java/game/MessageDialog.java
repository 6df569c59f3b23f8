package game;

import com.dalnotix.harborcontrol_43597887.RequestsSaver;

/**
 * Callbacks from the billing and store flow into the game.
 */
public interface MessageDialog {

  public boolean isReady();

  public void onResultCode(int responseCode);

  public void loadRequests(RequestsSaver callback);

  public void onPurchaseDetails(String productId, String purchaseData,
      String dataSignature, String transactionId,
      StringCallback callback);

  public void onPurchaseUpdate(String productId, String sku, String productDetails, StringCallback callback);

  public void onPurchaseCheck(String productId, StringCallback callback);

  public void onPurchaseError(String responseCode, TextureListener listener);

  public void onStoreEvent(InviteRewardScreen store);

  public void onStoreStatus(ImageData remoteReady);

  public void onStateChanged(int state);
}
