package unnamed;

import game.HmacSigner;

public abstract class ProviderUtil {

	/**
	 * Every static call goes through this single shared HmacSigner instance.
	 */
	private static HmacSigner provider = new HmacSigner();

	public static String getAlgorithm() {
		return provider.algorithm();
	}

	public static byte[] compute(byte[] data, byte[] key) {
		return provider.computeHash(data, key);
	}

	public abstract String algorithm();

	public abstract byte[] computeHash(byte[] data, byte[] key);
}
