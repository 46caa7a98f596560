package tool.show.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tool.show.example.ExampleActivity;
import tool.show.shc.util.DrawableLoader;

@RunWith(RobolectricTestRunner.class)
public class PreviewPanelTest {

	private ActivityController<ExampleActivity> controller;
	private PreviewPanel panel;

	@Before
	public void openExample() {
		controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		panel = (PreviewPanel) content.getChildAt(0);
	}

	private static Bitmap bitmapOf(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void exampleOpensInFirstState() {
		assertEquals(View.VISIBLE, ((View) getField(panel, "loadingView")).getVisibility());
		assertEquals(View.GONE, ((View) getField(panel, "gridView")).getVisibility());
		assertEquals(View.GONE, ((View) getField(panel, "emptyView")).getVisibility());
		assertEquals(View.GONE, panel.overlayGallery.getVisibility());
		ViewGroup strip = (ViewGroup) ((ViewGroup) getField(panel, "thumbStrip")).getChildAt(0);
		Bitmap placeholder = DrawableLoader.getBitmap(panel.getContext(), 12);
		assertEquals(2, strip.getChildCount());
		assertEquals(2, panel.overlayGallery.getCount());
		for (int i = 0; i < 2; i++) {
			Bitmap shown = bitmapOf((ImageView) strip.getChildAt(i));
			assertSame(shown, panel.overlayGallery.getItemAtPosition(i));
			assertTrue(placeholder.sameAs(shown));
		}
	}
}
