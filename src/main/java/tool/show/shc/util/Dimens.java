/*
 * Turns dp into pixels; at density 1.5, dp(context, 6) gives 9 and dp(context, 8) gives 12.
 */
package tool.show.shc.util;

import android.content.Context;

public class Dimens {

	/** Converts dp to whole pixels at the display's density, rounded to the nearest pixel. */
	public static int dp(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
