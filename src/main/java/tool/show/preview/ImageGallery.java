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

/**
 * A Gallery of Bitmaps. A slot with no bitmap shows the first default image, and a slot whose
 * bitmap has been recycled shows the second.
 */
class ImageGallery extends Gallery {

	private final int imageSize;
	private List images = new ArrayList();
	private Bitmap emptyImage, recycledImage;
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
			view.setLayoutParams(new Gallery.LayoutParams(imageSize, imageSize));
			Bitmap bitmap = (Bitmap) images.get(position);
			view.setImageBitmap(bitmap == null ? emptyImage : bitmap.isRecycled() ? recycledImage : bitmap);
			return view;
		}
	};

	ImageGallery(Context context) {
		this(context, LayoutParams.WRAP_CONTENT);
	}

	/** imageSize is the layout width and height of each image. */
	ImageGallery(Context context, int imageSize) {
		super(context);
		this.imageSize = imageSize;
		setAdapter(adapter);
	}

	void setImages(List images) {
		this.images = new ArrayList(images);
		adapter.notifyDataSetChanged();
	}

	/** Replaces the image at index, growing the list with empty slots when index is past its end. */
	void setImage(Bitmap bitmap, int index) {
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
