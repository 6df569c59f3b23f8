package game;

/**
 * The store side of billing (PrefStore): the app's billing key, starting a purchase, and granting
 * a product once its purchase has succeeded.
 */
public interface PurchaseListener
{
  public String getPublicKey();
  
  public void purchase(String sku);
  
  public void grantProduct(String sku);
}
