/*
 * Runs the example activity under Robolectric and checks the panel it shows. Private views are
 * reached by field name through ReflectionHelpers.getField, so renaming those fields in
 * PreviewPanel breaks these tests. Package-level fields such as overlayGallery are read directly
 * because the test shares the package. Delayed example data arrives only when a test moves the
 * main looper's clock forward, so tests without loadExampleData see the panel before loading.
 */
package tool.show.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tool.show.example.ExampleActivity;
import tool.show.shc.util.DrawableLoader;
import tool.show.shc.util.StringTable;

@RunWith(RobolectricTestRunner.class)
public class PreviewPanelTest {

	private ActivityController<ExampleActivity> controller;
	private PreviewPanel panel;

	@Before
	public void openExample() {
		// setup takes the activity through create, start and resume, so onCreate has run and its
		// 1000 ms task is waiting.
		controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		// setContentView put the panel in the content frame, which makes it child 0.
		panel = (PreviewPanel) content.getChildAt(0);
	}

	private static Bitmap bitmapOf(Object imageView) {
		// Assumes the view shows a BitmapDrawable; any other drawable fails the cast.
		return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
	}

	private ViewGroup stripRow() {
		// The strip's only child is its row of slots.
		return (ViewGroup) ((ViewGroup) getField(panel, "thumbStrip")).getChildAt(0);
	}

	/**
	 * Checks that strip slot i and overlay item i hold the very same bitmap, with equal counts in
	 * both.
	 */
	private void assertStripAndOverlayHold(Bitmap... images) {
		ViewGroup strip = stripRow();
		assertEquals(images.length, strip.getChildCount());
		assertEquals(images.length, panel.overlayGallery.getCount());
		for (int i = 0; i < images.length; i++) {
			Drawable shown = ((ImageView) strip.getChildAt(i)).getDrawable();
			// A slot with no drawable maps to null, so an empty slot matches a null entry.
			assertSame(images[i], shown == null ? null : ((BitmapDrawable) shown).getBitmap());
			assertSame(images[i], panel.overlayGallery.getItemAtPosition(i));
		}
	}

	private void assertGridFrame(int grid, int loading, int empty) {
		assertEquals(grid, ((View) getField(panel, "gridView")).getVisibility());
		assertEquals(loading, ((View) getField(panel, "loadingView")).getVisibility());
		assertEquals(empty, ((View) getField(panel, "emptyView")).getVisibility());
	}

	@Test
	public void exampleOpensInFirstState() {
		// Before the data task runs, only the loading view is shown and the overlay is hidden.
		assertGridFrame(View.GONE, View.VISIBLE, View.GONE);
		assertEquals(View.GONE, panel.overlayGallery.getVisibility());
		Bitmap placeholder = (Bitmap) panel.overlayGallery.getItemAtPosition(0);
		// Both slots hold the overlay's first item, and the next line shows it matches loader
		// image 12 pixel for pixel.
		assertStripAndOverlayHold(placeholder, placeholder);
		assertTrue(DrawableLoader.getBitmap(panel.getContext(), 12).sameAs(placeholder));
	}

	private static String textOf(Object textView) {
		return ((TextView) textView).getText().toString();
	}

	@Test
	public void headerAndInfoRowsShowWhatTheAppSet() {
		assertEquals("Example", textOf(getField(panel, "titleView")));
		// The info row puts table string 61 before the name.
		assertEquals(StringTable.get(61) + "Paint Pad", textOf(getField(panel, "infoView")));
		assertEquals("Drawing tools", textOf(getField(panel, "subtitleView")));
		assertEquals("Install", textOf(getField(panel, "actionLabel")));
		assertEquals(7.5f, ((GaugeView) getField(panel, "gauge")).value, 0);
		Bitmap cover = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		panel.setCoverImage(cover);
		assertSame(cover, bitmapOf(getField(panel, "coverImage")));

		// The example set 2000, shown as "1.95M"; 1024 still shows in K.
		assertEquals("1.95M", textOf(getField(panel, "sizeView")));
		panel.setSize(1024);
		assertEquals("1024K", textOf(getField(panel, "sizeView")));
	}

	@Test
	public void descriptionTakesWideSpacesAndExpandsOnATap() {
		panel.setDescription("two words");
		// An ordinary space becomes U+3000, the ideographic space.
		assertEquals("two\u3000words", panel.descriptionView.getText().toString());
		Context context = panel.getContext();

		// Expanding lifts the line limit and swaps the icon to image 7; a tap on the text
		// collapses to 5 lines and image 1.
		panel.expandIcon.performClick();
		assertEquals(Integer.MAX_VALUE, panel.descriptionView.getMaxLines());
		assertTrue(DrawableLoader.getBitmap(context, 7).sameAs(bitmapOf(panel.expandIcon)));

		panel.descriptionView.performClick();
		assertEquals(5, panel.descriptionView.getMaxLines());
		assertTrue(DrawableLoader.getBitmap(context, 1).sameAs(bitmapOf(panel.expandIcon)));
	}

	/** Lets the example's screenshots and grid items arrive, and lays the panel out. */
	private void loadExampleData() {
		// The first idle runs the example's 1000 ms task; the second runs work the setters post
		// after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void screenshotsReachStripAndOverlayAtTheSameIndexes() {
		loadExampleData();
		Bitmap[] example = new Bitmap[3];
		for (int i = 0; i < 3; i++) {
			example[i] = (Bitmap) panel.overlayGallery.getItemAtPosition(i);
		}
		assertStripAndOverlayHold(example);
		// At 160 dpi this is 160 / 0.8 = 200; the int cast drops any fraction.
		int density = (int) (panel.getResources().getDisplayMetrics().densityDpi / 0.8f);
		assertEquals(density, example[0].getDensity());

		Bitmap added = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// Index 4 on three items grows both views with a null at 3; a null bitmap at 0 leaves
		// index 0 as it was.
		panel.addThumbnail(added, 4);
		panel.addThumbnail(null, 0);
		assertStripAndOverlayHold(example[0], example[1], example[2], null, added);
		// The added bitmap is given the same density as the example's screenshots.
		assertEquals(density, added.getDensity());
	}

	@Test
	public void overlayOpensAtTheTappedImageAndClosesOnATapOrTheBackKey() {
		loadExampleData();
		// Tapping strip slot 2 opens the overlay at item 2.
		stripRow().getChildAt(2).performClick();
		assertEquals(View.VISIBLE, panel.overlayGallery.getVisibility());
		assertEquals(2, panel.overlayGallery.getSelectedItemPosition());

		// A tap on the overlay closes it and moves the main gallery to that item.
		panel.overlayGallery.performItemClick(null, 1, 1);
		assertEquals(View.GONE, panel.overlayGallery.getVisibility());
		assertEquals(1, panel.gallery.getSelectedItemPosition());

		panel.gallery.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, panel.overlayGallery.getVisibility());
		assertEquals(1, panel.overlayGallery.getSelectedItemPosition());

		// Back closes the overlay without finishing the activity; a second hideOverlay has nothing
		// to hide.
		controller.get().onBackPressed();
		assertEquals(View.GONE, panel.overlayGallery.getVisibility());
		assertFalse(controller.get().isFinishing());
		assertFalse(panel.hideOverlay());
	}

	@Test
	public void gridShowsItsItemsAndOneStateAtATime() {
		ViewGroup grid = getField(panel, "gridView");
		// refreshGrid runs before any items have arrived.
		panel.refreshGrid();
		loadExampleData();
		// The example's six items give six grid children.
		assertEquals(6, grid.getChildCount());
		assertGridFrame(View.VISIBLE, View.GONE, View.GONE);

		List items = new ArrayList();
		items.add(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		panel.setGridItems(items);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, grid.getChildCount());
		// The panel keeps the list it was given, so an item added to it shows after refreshGrid.
		items.add(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		panel.refreshGrid();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(2, grid.getChildCount());

		panel.showLoading();
		// Loading leaves the grid INVISIBLE so it keeps its space; the empty state removes it with
		// GONE.
		assertGridFrame(View.INVISIBLE, View.VISIBLE, View.GONE);
		panel.showEmpty();
		assertGridFrame(View.GONE, View.GONE, View.VISIBLE);
		panel.showGrid();
		assertGridFrame(View.VISIBLE, View.GONE, View.GONE);
	}

	@Test
	public void tapsReachTheAppsListeners() {
		loadExampleData();
		ThumbnailGrid grid = getField(panel, "gridView");
		// Grid item 3 reaches the activity's item listener.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertEquals("Item 3", ShadowToast.getTextOfLatestToast());
		// Tags 1 and 4 mark views wired to the app's click listener.
		panel.findViewWithTag(1).performClick();
		assertEquals("Clicked 1", ShadowToast.getTextOfLatestToast());
		panel.findViewWithTag(4).performClick();
		assertEquals("Clicked 4", ShadowToast.getTextOfLatestToast());

		panel.setClickListener(null);
		panel.findViewWithTag(1).performClick();
		// With the listener cleared, the last tap adds no toast, so the count stays at 3.
		assertEquals(3, ShadowToast.shownToastCount());
	}
}
