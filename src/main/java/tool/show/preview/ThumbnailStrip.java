/*
 * Keeps one LinearLayout as the scroll view's only child and adds an ImageView slot to it for each
 * thumbnail. setImages rebuilds the row, and setImage grows it slot by slot. Every slot shares
 * this view as its click listener, and onClick finds the tapped slot's index from its position in
 * the row. That index goes to the callback, which must be set before the first tap.
 */
package tool.show.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import tool.show.shc.util.Dimens;

/**
 * A horizontally scrolling row of thumbnails, one ImageView a slot. A tap on thumbnail i asks the
 * callback to show the overlay at i.
 */
class ThumbnailStrip extends HorizontalScrollView implements View.OnClickListener {

	private final LinearLayout row;
	private PanelCallback callback;

	ThumbnailStrip(Context context) {
		super(context);
		row = new LinearLayout(context);
		// A HorizontalScrollView takes a single child, so every slot goes into this row.
		addView(row);
	}

	void setCallback(PanelCallback callback) {
		this.callback = callback;
	}

	void setImages(List images) {
		// Old slots go first, so slot i always holds images[i]; a null entry leaves that slot
		// without a bitmap.
		row.removeAllViews();
		for (Object image : images) {
			addSlot().setImageBitmap((Bitmap) image);
		}
	}

	/** Replaces the thumbnail at index, growing the row with empty slots when index is past its end. */
	void setImage(Bitmap bitmap, int index) {
		// With two slots, setImage(b, 3) adds slots 2 and 3, and only slot 3 gets b.
		while (row.getChildCount() <= index) {
			addSlot();
		}
		((ImageView) row.getChildAt(index)).setImageBitmap(bitmap);
	}

	private ImageView addSlot() {
		ImageView slot = new ImageView(getContext());
		// All slots share one listener; onClick tells them apart by their index in the row.
		slot.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Each slot gets a 6 dp gap on its right, including the last.
		lp.rightMargin = Dimens.dp(getContext(), 6);
		row.addView(slot, lp);
		return slot;
	}

	@Override
	public void onClick(View v) {
		// The index depends on the slots being the row's only children in order, so nothing else
		// may be added to the row.
		callback.showOverlayAt(row.indexOfChild(v));
	}
}
