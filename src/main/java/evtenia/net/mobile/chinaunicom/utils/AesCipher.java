/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, using a key and IV
 * held in static fields, and carries the ciphertext as Base64. encrypt returns the Base64 bytes
 * and decrypt takes the Base64 text, so decrypt(new String(encrypt(s))) gives back s. Both methods
 * are static and build a new Cipher on every call, so callers do not need the singleton to use
 * them.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher
{
  private static AesCipher instance;
  /**
   * The IV must encode to exactly 16 bytes and the key to 16, 24 or 32 bytes, or cipher.init
   * throws. Both ends must use the same pair for a round trip to succeed.
   */
  private static String iv = "0123456789abcdef";
  private static String key = "0123456789abcdef";

  static
  {
    instance = null;
  }

  private AesCipher()
  {
  }

  public static final synchronized AesCipher getInstance()
  {
    if (instance == null)
      instance = new AesCipher();
    return instance;
  }

  public static byte[] encrypt(String plainText)
    throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    byte[] keyBytes = key.getBytes();
    // Mode 1 is Cipher.ENCRYPT_MODE.
    cipher.init(1, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv.getBytes()));
    // Base64 flag 0 is DEFAULT, which wraps long output with line breaks; Base64.decode in decrypt
    // accepts them.
    return Base64.encode(cipher.doFinal(plainText.getBytes("UTF-8")), 0);
  }

  public static String decrypt(String cipherText)
    throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    byte[] keyBytes = key.getBytes("ASCII");
    SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    // Mode 2 is Cipher.DECRYPT_MODE. A wrong key or IV, or corrupted input, typically surfaces
    // from doFinal as BadPaddingException.
    cipher.init(2, keySpec, new IvParameterSpec(iv.getBytes()));
    byte[] decrypted = cipher.doFinal(Base64.decode(cipherText.getBytes(), 0));
    return new String(decrypted, "utf-8");
  }
}
