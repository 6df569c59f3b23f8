/*
 * Supplies random UUID strings and HMAC-SHA1 digests. computeHash returns an empty array instead
 * of throwing when either input is null or the MAC cannot be created or keyed, so callers must
 * treat a zero-length result as failure.
 */
package game;

import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import unnamed.ProviderUtil;

public final class HmacSigner extends ProviderUtil {

  @Override
  public String randomId() {
    return UUID.randomUUID().toString();
  }

  @Override
  public byte[] computeHash(byte[] secret, byte[] cleartextBytes) {
    if (secret == null || cleartextBytes == null) {
      return new byte[0];
    }
    byte[] cipherText = new byte[0];
    try {
      final SecretKeySpec key = new SecretKeySpec(secret, "HmacSHA1");
      final Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(key);
      // On success the digest is 20 bytes long, whatever the input length.
      cipherText = mac.doFinal(cleartextBytes);
    } catch (Exception e) {
      cipherText = new byte[0];
    }
    return cipherText;
  }
}
