/*
 * Changes only how the grid is measured; everything else is GridView's.
 */
package tool.show.preview;

import android.content.Context;
import android.widget.GridView;

/** A GridView that measures all of its rows, so that it lays them out inside a ScrollView. */
class ThumbnailGrid extends GridView {

	ThumbnailGrid(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs keep their mode in the top two bits, so the size is shifted right by 2 to
		// fit; AT_MOST with that size makes GridView add up every row.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
