/*
 * Background thread that fetches the gift JSON strings stored under one key from GiftApi, parses
 * each into GiftData and hands the list to listener. listener must be set before start. If it is
 * null, or if the fetch or parsing throws, nothing is reported.
 */
package game;

import java.util.ArrayList;
import java.util.List;

public final class GiftFetchThread extends Thread {
	private GiftApi giftService;
	private String giftListKey;
	public GiftListCallback listener;

	public GiftFetchThread(String giftKey, GiftApi service) {
		this.giftListKey = giftKey;
		this.giftService = service;
	}

	@Override
	public final void run() {
		try {
			List<String> list = this.giftService.getGiftList(this.giftListKey)
					.execute().giftList;
			List<GiftData> localList = new ArrayList<GiftData>();
			for (int i = 0; i < list.size(); i++)
				localList.add(new GiftData(list.get(i)));
			if (listener != null) {
				listener.onGiftsLoaded((ArrayList) localList);
				return;
			}
		} catch (Exception e) {
			// fetch failures are ignored
		}
	}
}
