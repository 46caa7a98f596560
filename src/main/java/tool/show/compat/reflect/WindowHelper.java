/*
 * Hands out the default display through the window service; each getInstance call builds a fresh
 * helper around the given context.
 */
package tool.show.compat.reflect;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class WindowHelper {

	private final Context context;

	private WindowHelper(Context context) {
		this.context = context;
	}

	public static WindowHelper getInstance(Context context) {
		return new WindowHelper(context);
	}

	/** The window manager's default display. */
	public Display getDisplay() {
		// The context's window service is cast to WindowManager, whose default display is
		// returned.
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}
}
