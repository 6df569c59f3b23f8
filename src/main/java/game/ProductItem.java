package game;

/**
 * A product sold through billing: its SKU, and whether it is consumed after purchase so that it can
 * be bought again (the coin packs) or stays owned (the map).
 */
public final class ProductItem
{
  public final String sku;
  public final boolean consumable;
  
  public ProductItem(String sku, boolean consumable)
  {
    this.sku = sku;
    this.consumable = consumable;
  }
}
