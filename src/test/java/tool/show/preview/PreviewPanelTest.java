package tool.show.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tool.show.example.ExampleActivity;
import tool.show.shc.util.DrawableLoader;
import tool.show.shc.util.StringTable;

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

	private static Bitmap bitmapOf(Object imageView) {
		return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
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
			Bitmap shown = bitmapOf(strip.getChildAt(i));
			assertSame(shown, panel.overlayGallery.getItemAtPosition(i));
			assertTrue(placeholder.sameAs(shown));
		}
	}

	private static String textOf(Object textView) {
		return ((TextView) textView).getText().toString();
	}

	@Test
	public void headerAndInfoRowsShowWhatTheAppSet() {
		assertEquals("Example", textOf(getField(panel, "titleView")));
		assertEquals(StringTable.get(61) + "Paint Pad", textOf(getField(panel, "infoView")));
		assertEquals("Drawing tools", textOf(getField(panel, "subtitleView")));
		assertEquals("Install", textOf(getField(panel, "actionLabel")));
		assertEquals(7.5f, ((GaugeView) getField(panel, "gauge")).value, 0);
		Bitmap cover = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		panel.setCoverImage(cover);
		assertSame(cover, bitmapOf(getField(panel, "coverImage")));

		assertEquals("1.95M", textOf(getField(panel, "sizeView")));
		panel.setSize(1024);
		assertEquals("1024K", textOf(getField(panel, "sizeView")));
	}

	@Test
	public void descriptionTakesWideSpacesAndExpandsOnATap() {
		panel.setDescription("two words");
		assertEquals("two\u3000words", panel.descriptionView.getText().toString());
		Context context = panel.getContext();

		panel.expandIcon.performClick();
		assertEquals(Integer.MAX_VALUE, panel.descriptionView.getMaxLines());
		assertTrue(DrawableLoader.getBitmap(context, 7).sameAs(bitmapOf(panel.expandIcon)));

		panel.descriptionView.performClick();
		assertEquals(5, panel.descriptionView.getMaxLines());
		assertTrue(DrawableLoader.getBitmap(context, 1).sameAs(bitmapOf(panel.expandIcon)));
	}
}
