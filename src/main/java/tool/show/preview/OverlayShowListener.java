/*
 * Makes the panel's overlay gallery visible and selects the tapped position, the same steps as
 * PreviewPanel.showOverlayAt; OverlayHideListener undoes it.
 */
package tool.show.preview;

import android.view.View;
import android.widget.AdapterView;

class OverlayShowListener implements AdapterView.OnItemClickListener {
	
	final PreviewPanel panel;
	
	OverlayShowListener(PreviewPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		panel.overlayGallery.setVisibility(View.VISIBLE);
		panel.overlayGallery.setSelection(position);
	}
}
