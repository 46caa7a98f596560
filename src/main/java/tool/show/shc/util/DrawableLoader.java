/*
 * Reads numbered PNGs from the class path and wraps them as drawables. getBitmap decodes the
 * stream named after n. getDrawable and getBackground both end up in fromBitmap, which binds the
 * bitmap to the context's resources.
 */
package tool.show.shc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the panel's numbered art, each number a PNG beside this class on the class path
 * (tool/show/shc/util/N.png). The files shipped here are plain placeholders.
 */
public class DrawableLoader {

	public static Bitmap getBitmap(Context context, int n) {
		// A name without a leading slash is resolved against this class's package;
		// try-with-resources closes the stream after decoding.
		try (InputStream in = DrawableLoader.class.getResourceAsStream(n + ".png")) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// A failed read becomes an unchecked exception that keeps the image number and the
			// cause.
			throw new IllegalStateException("cannot read image " + n, e);
		}
	}

	public static Drawable getDrawable(Context context, int n) {
		return fromBitmap(context, getBitmap(context, n));
	}

	/** A drawable to set as a view's background. */
	public static Drawable getBackground(Context context, int n) {
		// Returns the same kind of drawable as getDrawable; nothing here sets it on a view.
		return getDrawable(context, n);
	}

	public static Drawable fromBitmap(Context context, Bitmap bitmap) {
		// The resources argument lets BitmapDrawable scale for the display's density.
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
