/*
 * Static shortcuts hand both calls to one shared HmacSigner that is created when the class loads.
 */
package unnamed;

import game.HmacSigner;

public abstract class ProviderUtil {

	private static HmacSigner provider = new HmacSigner();

	public static String getRandomId() {
		return provider.randomId();
	}

	public static byte[] compute(byte[] key, byte[] data) {
		return provider.computeHash(key, data);
	}

	public abstract String randomId();

	public abstract byte[] computeHash(byte[] key, byte[] data);
}
