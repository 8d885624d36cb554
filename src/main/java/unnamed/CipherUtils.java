package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of usage-report payloads, and the app's decoder of strings it keeps encrypted in
 * the code.
 * <p>
 * encrypt*: AES/CBC/PKCS5Padding with the Base64-coded key given (16, 24 or 32 bytes); the output is
 * Base64 of a random 16-byte IV followed by the cipher text.
 * <p>
 * decryptString is a stand-in like {@link StringDecoder}: the key of those strings is not in this
 * source tree, so it never yields the hidden text but a token made from the input (the same token
 * for the same input).
 */
public final class CipherUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    private CipherUtils() {
    }

    public static String encryptBytes(byte[] data, String keyBase64) {
        try {
            byte[] key = Base64.getDecoder().decode(keyBase64);
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            com.teltario.linktomyasus.zenanywhere.utils.Logger.logException("CipherUtils", "encrypt failed", e);
            return null;
        }
    }

    public static String encryptString(String text, String keyBase64) {
        return text == null ? null : encryptBytes(text.getBytes(StandardCharsets.UTF_8), keyBase64);
    }

    public static String decryptString(String cipherText) {
        return "[" + Integer.toString(cipherText == null ? 0 : cipherText.hashCode(), 36) + "]";
    }
}
