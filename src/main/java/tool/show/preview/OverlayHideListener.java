/*
 * Hides the full-screen overlay gallery when one of its items is tapped, then selects the same
 * position in the panel's gallery so the two stay in step.
 */
package tool.show.preview;

import android.view.View;
import android.widget.AdapterView;

class OverlayHideListener implements AdapterView.OnItemClickListener {
	
	final PreviewPanel panel;
	
	OverlayHideListener(PreviewPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		if (panel.overlayGallery.getVisibility() == View.VISIBLE) {
			panel.overlayGallery.setVisibility(View.GONE);
			panel.gallery.setSelection(position);
		}

	}
}
