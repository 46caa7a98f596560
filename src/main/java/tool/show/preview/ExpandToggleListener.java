package tool.show.preview;

import android.view.View;

import tool.show.shc.util.DrawableLoader;

/**
 * expanded starts true, matching the 5-line limit and drawable 1 set in ret. Each tap swaps to the
 * other line limit and drawable 7, and the next tap swaps back.
 */
class ExpandToggleListener implements View.OnClickListener {
	
	final PreviewPanel panel;
	
	ExpandToggleListener(PreviewPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		if (panel.expanded) {	
			panel.descriptionView.setMaxLines(panel.context.getWallpaperDesiredMinimumHeight());
			panel.expandIcon.setImageDrawable(DrawableLoader.getDrawable(panel.context, 7));
			panel.expanded = false;
		} else {
			panel.descriptionView.setMaxLines(5);
			panel.expandIcon.setImageDrawable(DrawableLoader.getDrawable(panel.context, 1));
			panel.expanded = true;
		}
	}
}
