/*
 * Encrypts the JSON of every request into the text sent as the data form field.
 */
package obnerel.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RequestUtils {
    /** The key the platform server decrypts each call's data with. */
    private static final byte[] KEY = "kyzh0sdk1aes2key".getBytes(StandardCharsets.UTF_8);

    /**
     * AES/ECB/PKCS5Padding of the JSON, in Base64 without line breaks.
     */
    public static String aesEcb(String json) {
        try {
            // PKCS5 pads the UTF-8 bytes to a multiple of 16. For example, a 20-byte JSON gives 32
            // bytes of ciphertext and 44 Base64 characters.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Checked crypto exceptions become unchecked, so callers such as UserRequest.data need
            // no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
