package evtenia.net.mobile.chinaunicom.utils;

/**
 * 字节数组转为小写十六进制字符串
 */
public class HexUtil
{
  private static final char[] DIGITS = "0123456789abcdef".toCharArray();

  public static String toHex(byte[] data)
  {
    StringBuilder sb = new StringBuilder(data.length * 2);
    for (byte b : data) {
      sb.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
    }
    return sb.toString();
  }
}
