/*
 * Hashes strings or bytes with MD5 and renders the digest as hex text through HexUtil.
 */
package evtenia.net.mobile.chinaunicom.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Md5Util
{
  public static final String md5(String toCheck)
  {
    String checksum = new String();
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      // The string is encoded with the platform default charset. On any failure, the empty
      // checksum created above is returned.
      checksum = HexUtil.toHex(md.digest(new String(toCheck).getBytes()));
    }
    catch (Exception e)
    {
    }
    return checksum;
  }

  public static final String md5OrRaw(byte[] toMd5)
  {
    String checksum = null;
    try
    {
      MessageDigest md = MessageDigest.getInstance("MD5");
      checksum = HexUtil.toHex(md.digest(toMd5));
    } catch (Exception e) {
      // If hashing fails, the input decoded as UTF-8 is returned instead. If that charset is
      // unavailable, the current time in milliseconds is returned as text.
      try {
        checksum = new String(toMd5, "UTF-8");
      } catch (UnsupportedEncodingException e1) {
        checksum = System.currentTimeMillis() + "";
      }
    }
    return checksum;
  }
}
