/*
 * Shows a list of bitmaps in a Gallery through a ThumbnailAdapter that reads the same list this
 * class edits. Every change to that list or to the two default images ends in
 * notifyDataSetChanged, so the gallery asks the adapter for views again. The getView override
 * sizes each cell and picks the bitmap, the empty image or the recycled image.
 */
package tool.show.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tool.show.shc.ThumbnailAdapter;

/**
 * A Gallery of Bitmaps. A slot with no bitmap shows the first default image, and a slot whose
 * bitmap has been recycled shows the second.
 */
class ImageGallery extends Gallery {

	/**
	 * The adapter is given this list itself, so every change here must be followed by
	 * notifyDataSetChanged.
	 */
	private final List images = new ArrayList();
	private final BaseAdapter adapter;
	private Bitmap emptyImage, recycledImage;

	ImageGallery(Context context) {
		// WRAP_CONTENT is passed as the image size, so both cell dimensions wrap their content.
		this(context, LayoutParams.WRAP_CONTENT);
	}

	/** imageSize is the layout width and height of each image. */
	ImageGallery(Context context, final int imageSize) {
		super(context);
		adapter = new ThumbnailAdapter(context, images) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView view = (ImageView) super.getView(position, convertView, parent);
				view.setLayoutParams(new Gallery.LayoutParams(imageSize, imageSize));
				Bitmap bitmap = (Bitmap) getItem(position);
				// Null is tested before isRecycled, so an empty slot never reaches the bitmap
				// call; until setDefaultImages runs, both defaults are null.
				view.setImageBitmap(bitmap == null ? emptyImage : bitmap.isRecycled() ? recycledImage : bitmap);
				return view;
			}
		};
		setAdapter(adapter);
	}

	void setImages(List images) {
		// The caller's list is copied in rather than kept, because the adapter holds this one.
		this.images.clear();
		this.images.addAll(images);
		adapter.notifyDataSetChanged();
	}

	/** Replaces the image at index, growing the list with empty slots when index is past its end. */
	void setImage(Bitmap bitmap, int index) {
		// On a three-item list, setImage(b, 4) adds nulls at 3 and 4, then puts b at 4, so slot 3
		// shows the empty image.
		while (images.size() <= index) {
			images.add(null);
		}
		images.set(index, bitmap);
		adapter.notifyDataSetChanged();
	}

	void setDefaultImages(Bitmap emptyImage, Bitmap recycledImage) {
		this.emptyImage = emptyImage;
		this.recycledImage = recycledImage;
		adapter.notifyDataSetChanged();
	}
}
