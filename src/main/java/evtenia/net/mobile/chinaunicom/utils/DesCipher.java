/*
 * Encrypts or decrypts strings with DES, keyed from the bytes of a caller-supplied string.
 * Ciphertext travels as Base64 text through Base64Encoder, and any failure yields null.
 */
package evtenia.net.mobile.chinaunicom.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
    
    // 0 为加密，其他值为解密
    private static final int ENCRY = 0;
    
    public static String encrypt(String message, String key) {
        return crypt(message, key, ENCRY);
    }

    /**
     * Mode 0 encrypts UTF-8 plaintext to Base64; any other value Base64-decodes the message and
     * decrypts it back to UTF-8. Every exception, such as a bad key, bad Base64 or bad padding, is
     * printed and turns into a null result.
     */
    public static String crypt(String message, String key, int encryMode) {
        String result = null;
        try {
            SecureRandom random = new SecureRandom();

            // DESKeySpec uses the first 8 key bytes and throws for fewer, so a key shorter than 8
            // bytes yields null.
            DESKeySpec desKey = new DESKeySpec(key.getBytes());

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKey);

            Cipher encryCipher = Cipher.getInstance("DES");
            if (encryMode == ENCRY) {
                encryCipher.init(Cipher.ENCRYPT_MODE, secretKey, random);
                result = Base64Encoder.encode(encryCipher.doFinal(message.getBytes("UTF-8")));
            } else {
                byte[] encodedByte = Base64Encoder.decode(message);
                encryCipher.init(Cipher.DECRYPT_MODE, secretKey, random);
                byte[] decodedByte =  encryCipher.doFinal(encodedByte);
                result = new String(decodedByte, "UTF-8"); //此处指定解码格式，否则解码之后也可能会出现乱码。

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

}
