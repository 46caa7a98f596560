/*
 * Builds a PreviewPanel, fills its text, size, gauge, cover and listeners at once, and posts the
 * screenshots and grid items for later. Each listener shows a toast, so a test can read what a tap
 * reached. The back key first tries to close the panel's overlay and finishes the activity only
 * when there was none to close.
 */
package tool.show.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tool.show.preview.PreviewPanel;

/**
 * An example host app: a PreviewPanel as the whole screen, filled with made-up data. The
 * screenshots and grid items arrive a second after the start, as if fetched.
 */
public class ExampleActivity extends Activity {

	private PreviewPanel panel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		panel = new PreviewPanel(this);
		setContentView(panel);
		panel.setTitle("Example");
		panel.setName("Paint Pad");
		panel.setSubtitle("Drawing tools");
		// The test expects 2000 to show as "1.95M".
		panel.setSize(2000);
		panel.setGaugeValue(7.5f);
		panel.setDescription("Sketch with your finger. Layers, brushes and colours.");
		panel.setActionText("Install");
		panel.setCoverImage(image(60, 60, 0xFF3F51B5));
		// The toast names the tapped view's tag, which tells its buttons apart.
		panel.setClickListener(view -> toast("Clicked " + view.getTag()));
		panel.setItemClickListener((parent, view, position, id) -> toast("Item " + position));
		// Runs on the main looper after 1000 ms; until then the panel shows its state before
		// loading.
		panel.postDelayed(() -> {
			panel.setThumbnails(Arrays.asList(image(120, 200, 0xFFE91E63),
					image(120, 200, 0xFF009688), image(120, 200, 0xFFFFC107)));
			List items = new ArrayList();
			for (int i = 0; i < 6; i++) {
				// The alpha bits stay opaque while i varies the colour; for i = 2 that is
				// 0xFF547698.
				items.add(image(48, 48, 0xFF000000 | (i * 0x2A3B4C)));
			}
			panel.setGridItems(items);
		}, 1000);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open overlay; when hideOverlay reports nothing to hide, the activity
		// handles the key as usual.
		if (!panel.hideOverlay()) {
			super.onBackPressed();
		}
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	private static Bitmap image(int width, int height, int color) {
		// Each image is a mutable ARGB_8888 bitmap of one solid colour.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}
}
