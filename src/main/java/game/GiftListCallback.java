/*
 * Receives loaded gifts as a raw ArrayList; GiftFetchThread fills it with GiftData items.
 */
package game;

import java.util.ArrayList;

public abstract interface GiftListCallback
{
	public abstract void onGiftsLoaded(ArrayList gifts);
}
