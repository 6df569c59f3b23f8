/*
 * Holds a URI, a list of items and a thumbnail URI set in the constructor, with nested Item
 * entries made of a name, a label, a content URI and a MIME type.
 */
package game;

import android.net.Uri;

import java.util.ArrayList;

public final class ShareData {

  public ShareData(Uri uri, ArrayList items, Uri thumbnailUri) {
    this.uri = uri;
    this.items = items;
    this.thumbnailUri = thumbnailUri;
  }

  /**
   * Each field is final and set only in the constructor.
   */
  public static final class Item {
    private final String name;
    private final String label;
    private final Uri contentUri;
    private final String mimeType;

    public Item(String name, String label, Uri contentUri, String mimeType)
    {
      this.name = name;
      this.label = label;
      this.contentUri = contentUri;
      this.mimeType = mimeType;
    }
  }

  private Uri uri;

  private ArrayList items;

  private Uri thumbnailUri;
}
