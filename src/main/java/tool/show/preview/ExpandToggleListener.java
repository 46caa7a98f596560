package tool.show.preview;

import android.view.View;

import tool.show.shc.util.DrawableLoader;

/**
 * collapsed starts true, matching the 5-line limit and drawable 1 set in buildViews. A tap lifts the
 * line limit, so that every line shows, and sets drawable 7; the next tap swaps back.
 */
class ExpandToggleListener implements View.OnClickListener {
	
	final PreviewPanel panel;
	
	ExpandToggleListener(PreviewPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		if (panel.collapsed) {	
			panel.descriptionView.setMaxLines(Integer.MAX_VALUE);
			panel.expandIcon.setImageDrawable(DrawableLoader.getDrawable(panel.context, 7));
			panel.collapsed = false;
		} else {
			panel.descriptionView.setMaxLines(5);
			panel.expandIcon.setImageDrawable(DrawableLoader.getDrawable(panel.context, 1));
			panel.collapsed = true;
		}
	}
}
