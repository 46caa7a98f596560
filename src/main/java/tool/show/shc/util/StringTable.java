/*
 * Maps a number to text: get(61) returns "#61". init does nothing, so get works whether or not it
 * was called.
 */
package tool.show.shc.util;

import android.content.Context;

/**
 * Stand-in for the panel's hidden string table. The real strings are not part of this project,
 * so get(n) answers a placeholder that names the number, such as "#61".
 */
public class StringTable {

	public static void init(Context context) {
		// The stand-in has no table to load.
	}

	public static String get(int n) {
		return "#" + n;
	}
}
