/*
 * Prints messages to standard output while the static enabled flag is true.
 */
package evtenia.net.mobile.chinaunicom.utils;

public class Logger {
	private static boolean enabled = true;

	public static void log( String aString )
	{
		if( enabled ){
		System.out.println(aString);
        }
	}

}
