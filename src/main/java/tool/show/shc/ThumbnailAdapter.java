/*
 * Adapts a list of bitmaps to single ImageView cells. Item ids are positions, and each cell is
 * reused when its view is already an ImageView.
 */
package tool.show.shc;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The grid's adapter: each item of the list is a Bitmap shown in one cell. The list is kept, not
 * copied, so items that the caller adds show after notifyDataSetChanged.
 */
public class ThumbnailAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Held by reference, so getCount and getView follow the caller's edits.
	 */
	private final List items;

	public ThumbnailAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id follows the index, not the bitmap.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is an ImageView; otherwise a new one is built.
		ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// Lets the cell keep the bitmap's aspect ratio when the view scales it.
		cell.setAdjustViewBounds(true);
		cell.setImageBitmap((Bitmap) items.get(position));
		return cell;
	}
}
