/*
 * Draws a fixed-size bar in two passes: a full-width track, then a fill from the left edge whose
 * width follows value out of 10.
 */
package tool.show.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import tool.show.shc.util.Dimens;

/** A small bar that fills the share of its width that the value is of 10. */
class GaugeView extends View {

	private static final float MAX = 10;
	private final Paint paint = new Paint();
	float value;

	GaugeView(Context context) {
		super(context);
	}

	void setValue(float value) {
		this.value = value;
		// Only stores the value; invalidate makes onDraw run again with it.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both specs are ignored, so the view is always 80 by 8 dp whatever room the parent
		// offers.
		setMeasuredDimension(Dimens.dp(getContext(), 80), Dimens.dp(getContext(), 8));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(0xFFD0D0D0);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(0xFFF5A623);
		// With a 120 px width and value 7.5 the fill ends at 120 * 7.5 / 10 = 90 px.
		canvas.drawRect(0, 0, getWidth() * value / MAX, getHeight(), paint);
	}
}
