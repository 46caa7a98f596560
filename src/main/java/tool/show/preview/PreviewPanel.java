/*
 * Builds a detail screen inside a RelativeLayout: a coloured title bar, a header row with cover
 * image, name, subtitle, size and gauge, a scrolling body with a thumbnail strip, a collapsible
 * description card and a card whose thumbnail grid shows one of three states (loading, grid,
 * empty), and a footer action button. An overlay gallery is added over the whole layout and stays
 * hidden until showOverlayAt or an item click through OverlayShowListener shows it; hideOverlay or
 * a tap on one of its items hides it. Clicks on the tagged icon and footer button, and grid item
 * clicks, are passed on to listeners the caller sets and are dropped while none is set. Every
 * public setter writes to a view created in buildViews, so the constructor has to finish before
 * any of them is called.
 */
package tool.show.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tool.show.shc.ThumbnailAdapter;
import tool.show.compat.reflect.WindowHelper;
import tool.show.shc.util.Dimens;
import tool.show.shc.util.DrawableLoader;
import tool.show.shc.util.StringTable;

public class PreviewPanel extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, PanelCallback {
	/**
	 * Shared with ExpandToggleListener: true means the description is held to 5 lines and shows
	 * drawable 1; it has to match the setMaxLines and setImageDrawable calls in buildViews.
	 */
	boolean collapsed = true;
	/**
	 * Package-private so the overlay listeners can switch visibility and selection on them
	 * directly.
	 */
	ImageGallery gallery,overlayGallery;
	TextView descriptionView;
	ImageView expandIcon;
	Context context; 
	private GaugeView gauge;
	private TextView subtitleView;
	private ImageView coverImage;
	private TextView titleView;
	private TextView infoView;
	private TextView sizeView;
	private ImageView iconView;
	private TextView actionLabel;
	private ThumbnailGrid gridView;
	private FrameLayout loadingView;
	private TextView emptyView;
	private LinearLayout rootLayout;
	/**
	 * Receives clicks forwarded from onClick; null until setClickListener is called, and onClick
	 * skips forwarding while it is null.
	 */
	private OnClickListener clickListener;
	private OnClickListener toggleListener = new ExpandToggleListener(this);
	private AdapterView.OnItemClickListener itemClickListener = null;
	private ThumbnailStrip thumbStrip;
	/**
	 * Null until setGridItems runs; refreshGrid checks for this and then does nothing.
	 */
	private ThumbnailAdapter adapter;
	
	public PreviewPanel(Context context) {
		super(context);
		// createRootLayout must run first, because it stores context, initialises StringTable and
		// creates rootLayout, and buildViews relies on all three.
		createRootLayout(context);
		buildViews();
	}
	
	private void createRootLayout(Context context) {
		this.context = context;
		// This must come before every StringTable.get call in buildViews and in the setters.
		StringTable.init(this.context);
		rootLayout = new LinearLayout(context);
		rootLayout.setId(0);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(0xFFF1F1F1);
		// rootLayout is added first, and the overlay gallery is added last in buildViews, so the
		// overlay is drawn on top of it and covers the whole panel when visible.
		this.addView(rootLayout,
				new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));		
	}
	
	/**
	 * Builds the tree top to bottom; the order of the addView calls on rootLayout (title bar,
	 * 2-pixel strip, header row, scroll view, footer) is the order they appear on screen.
	 */
	private void buildViews(){
		// Action bar
		LinearLayout actionBarLayout = new LinearLayout(context);
		actionBarLayout.setGravity(Gravity.CENTER);
		actionBarLayout.setOrientation(LinearLayout.HORIZONTAL);
		actionBarLayout.setBackgroundColor(0xFF0EA7D1);
		rootLayout.addView(actionBarLayout, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);		
		

		LinearLayout stripLayout = new LinearLayout(context);
		stripLayout.setBackgroundColor(0xFF05849F);
		LinearLayout.LayoutParams stripLp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 2);
		stripLp.gravity = Gravity.CENTER_VERTICAL;
		rootLayout.addView(stripLayout, stripLp);

		
		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams middleLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		middleLp.gravity = Gravity.CENTER;
		middleLp.topMargin = middleLp.bottomMargin = Dimens.dp(context, 6);
		actionBarLayout.addView(titleView, middleLp);

		// Preview layout
		LinearLayout previewLayout = new LinearLayout(context);
		rootLayout.addView(previewLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// Image
		coverImage = new ImageView(context);
		coverImage.setImageDrawable(DrawableLoader.getDrawable(this.context, 15));
		coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
				Dimens.dp(this.context, 60), Dimens.dp(this.context, 60));
		imgLp.leftMargin = Dimens.dp(context, 10);
		imgLp.rightMargin = Dimens.dp(context, 5);
		imgLp.gravity = Gravity.CENTER_VERTICAL;
		previewLayout.addView(coverImage, imgLp);

		// Info
		LinearLayout infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		// Width 0 with weight 1 lets the info column take all width left over after the 60 by 60
		// cover image and its margins.
		LinearLayout.LayoutParams infoLp = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		infoLp.weight = 1;
		infoLp.leftMargin = Dimens.dp(this.context, 5);
		infoLp.gravity = Gravity.CENTER_VERTICAL;
		previewLayout.addView(infoLayout, infoLp);
		
		LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		childLp.leftMargin = Dimens.dp(context,5);
		childLp.topMargin = Dimens.dp(context, 5);
		
		// Three rows in the info column: the name, then the subtitle with the size beside it, then
		// the gauge.
		LinearLayout layout1 = new LinearLayout(context);
		LinearLayout layout2 = new LinearLayout(context);
		LinearLayout layout3 = new LinearLayout(context);
		infoLayout.addView(layout1, childLp);
		LinearLayout.LayoutParams childLp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		childLp2.leftMargin = Dimens.dp(context, 5);
		childLp2.topMargin = childLp2.bottomMargin = Dimens.dp(context, 5);
		infoLayout.addView(layout2, childLp2);
		LinearLayout.LayoutParams childLp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		childLp3.leftMargin = Dimens.dp(context, 5);
		childLp3.bottomMargin = Dimens.dp(context, 5);
		infoLayout.addView(layout3, childLp3);

		// The same LayoutParams object is given to the name, subtitle, size and gauge views, so
		// changing it later would affect all four.
		LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLp.gravity = Gravity.LEFT;
		infoView = new TextView(context);
		// setName later replaces this text with the same table entry followed by the name.
		infoView.setText(StringTable.get(61));
		infoView.setTextSize(18);
		infoView.setTextColor(Color.BLACK);
		infoView.setSingleLine();
		infoView.setEllipsize(TruncateAt.END);
		infoView.setMinEms(7);
		layout1.addView(infoView, textLp);
		
	    subtitleView = new TextView(context);
		subtitleView.setTextSize(14);
		subtitleView.setTextColor(0xFF747778);
		subtitleView.setSingleLine();
		subtitleView.setEllipsize(TruncateAt.END);
		layout2.addView(subtitleView, textLp);
		
		sizeView = new TextView(context);
		sizeView.setTextSize(15);
		sizeView.setTextColor(0xFF747778);
		sizeView.setPadding(Dimens.dp(context, 7), 0, 0, 0);
		sizeView.setSingleLine();
		sizeView.setEllipsize(TruncateAt.END);
		layout2.addView(sizeView, textLp);

		gauge = new GaugeView(context);
		// Must come after gauge is assigned, because setGaugeValue writes straight to it; 5.5 is
		// only the starting value.
		setGaugeValue(5.5f);
		layout3.addView(gauge, textLp);
			
		ScrollView mainScrollView = new ScrollView(context);
		// Height wrap_content with weight 1 makes the scroll view take the height left between the
		// header and the footer, which keeps the footer pinned at the bottom.
		rootLayout.addView(mainScrollView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setPadding(Dimens.dp(context, 8), Dimens.dp(context, 2),
				Dimens.dp(context, 8), Dimens.dp(context, 6));
		mainScrollView.addView(mainLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		
		LinearLayout layout4 = new LinearLayout(context);
		mainLayout.addView(layout4, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.gallery = new ImageGallery(context);
		gallery.setBackgroundColor(Color.rgb(236, 236, 236));
		gallery.setPadding(0, 20, 0, 40);
		gallery.setSpacing(10);
		gallery.setUnselectedAlpha(1.1f);
		Bitmap imagesBmp = DrawableLoader.getBitmap(context, 10);
		Bitmap imagesBmp2 = DrawableLoader.getBitmap(context, 11);
		imagesBmp.setDensity(DisplayMetrics.DENSITY_HIGH);
		imagesBmp2.setDensity(DisplayMetrics.DENSITY_HIGH);
		gallery.setDefaultImages(imagesBmp, imagesBmp2);
		LinearLayout.LayoutParams stripLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		stripLayoutParam.topMargin = Dimens.dp(context, 8);

		this.thumbStrip = new ThumbnailStrip(this.context);
		LinearLayout.LayoutParams stripLp1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		stripLp1.topMargin = Dimens.dp(this.context, 4);
		layout4.addView(thumbStrip, stripLp1);
		// The panel is the strip's PanelCallback, whose showOverlayAt opens the overlay gallery.
		thumbStrip.setCallback(this);
		
		LinearLayout layout5 = new LinearLayout(this.context);
		layout5.setOrientation(LinearLayout.HORIZONTAL);
		layout5.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams childLp5 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		childLp5.leftMargin = Dimens.dp(this.context, 7);
		childLp5.rightMargin = Dimens.dp(this.context, 7);
		childLp5.topMargin = childLp5.bottomMargin = Dimens.dp(context, 10);
		mainLayout.addView(layout5, childLp5);
		

		// Each card is framed by hand: 1-pixel grey views on the left and right of the row, and
		// 1-pixel grey views at the top and bottom of the weighted inner column.
		LinearLayout leftBorder1 = new LinearLayout(this.context);
		leftBorder1.setBackgroundColor(0x88888888);
		layout5.addView(leftBorder1, 1, LayoutParams.FILL_PARENT);
		LinearLayout inner1 = new LinearLayout(context);
		inner1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams inner1Lp = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT); 
		inner1Lp.weight = 1;
		layout5.addView(inner1,inner1Lp);
		
		LinearLayout rightBorder1 = new LinearLayout(this.context);
		rightBorder1.setBackgroundColor(0x88888888);
		layout5.addView(rightBorder1, 1, LayoutParams.FILL_PARENT);	
		LinearLayout top1 = new LinearLayout(this.context);
		top1.setBackgroundColor(0x88888888);
		inner1.addView(top1, LayoutParams.FILL_PARENT, 1);
		
		LinearLayout inner2 = new LinearLayout(context);
		LinearLayout.LayoutParams inner2Lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT); 
		inner2Lp.topMargin = inner2Lp.bottomMargin = Dimens.dp(context, 2) ;
		inner1.addView(inner2, inner2Lp);		
		
		
		TextView infoLabel = new TextView(context);
		infoLabel.setText(StringTable.get(64));
		infoLabel.setTextColor(Color.BLACK);
		infoLabel.setTextSize(18);
		infoLabel.setPadding(Dimens.dp(context, 15), 0, 0, 0);
		inner2.addView(infoLabel);
	
		
		// Separator
		
		LinearLayout separator11 = new LinearLayout(this.context);
		separator11.setBackgroundColor(0xffc6c6c6);
		LinearLayout.LayoutParams separatorLp1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
		separatorLp1.leftMargin = separatorLp1.rightMargin = Dimens.dp(this.context, 15);
		inner1.addView(separator11, separatorLp1);

		
		this.descriptionView = new TextView(context);
		// Five lines matches collapsed starting as true; ExpandToggleListener switches between
		// this limit and Integer.MAX_VALUE.
		descriptionView.setMaxLines(5);
		descriptionView.setTextSize(15);
		descriptionView.setTextColor(Color.BLACK);
		descriptionView.setPadding(Dimens.dp(context, 15), Dimens.dp(context, 5),Dimens.dp(context, 10), Dimens.dp(context, 5));
		descriptionView.setLineSpacing(Dimens.dp(context, 5), 1);		
		inner1.addView(descriptionView);
		
		
		expandIcon = new ImageView(context);
		// Drawable 1 is the collapsed-state icon; ExpandToggleListener swaps it with drawable 7.
		expandIcon.setImageDrawable(DrawableLoader.getDrawable(context, 1));
		LinearLayout.LayoutParams eLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		eLp.rightMargin = Dimens.dp(context, 15);
		eLp.bottomMargin = Dimens.dp(context, 7);
		eLp.gravity = Gravity.RIGHT;
		inner1.addView(expandIcon, eLp);
		// toggleListener is a field initialiser, so it is already set when the constructor calls
		// buildViews. The icon and the text both toggle the description.
		expandIcon.setOnClickListener(toggleListener);
		descriptionView.setOnClickListener(toggleListener);
		
		LinearLayout bottom1 = new LinearLayout(this.context);
		bottom1.setBackgroundColor(0x88888888);
		inner1.addView(bottom1, LayoutParams.FILL_PARENT, 1);

		LinearLayout layout6 = new LinearLayout(context);
		layout6.setOrientation(LinearLayout.HORIZONTAL);
		layout6.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		pp.leftMargin = Dimens.dp(this.context, 7);
		pp.rightMargin = Dimens.dp(this.context, 7);
		pp.bottomMargin = Dimens.dp(context, 10);
		mainLayout.addView(layout6, pp);
		
		
		LinearLayout leftBorder2 = new LinearLayout(this.context);
		leftBorder2.setBackgroundColor(0x88888888);
		layout6.addView(leftBorder2, 1, LayoutParams.FILL_PARENT);
		LinearLayout inner3 = new LinearLayout(context);
		inner3.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams inner3Lp = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT); 
		inner3Lp.weight = 1;
		layout6.addView(inner3,inner3Lp);
		LinearLayout rightBorder2 = new LinearLayout(this.context);
		rightBorder2.setBackgroundColor(0x88888888);
		layout6.addView(rightBorder2, 1, LayoutParams.FILL_PARENT);	
		LinearLayout top3 = new LinearLayout(this.context);
		top3.setBackgroundColor(0x88888888);
		inner3.addView(top3, LayoutParams.FILL_PARENT, 1);
		

		FrameLayout layout7 = new FrameLayout(context);
		LinearLayout.LayoutParams childLp10 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		childLp10.topMargin = childLp10.bottomMargin = Dimens.dp(context, 7);
		childLp10.leftMargin = childLp10.rightMargin = Dimens.dp(context, 15);
		inner3.addView(layout7,childLp10);

		TextView infoLabel2 = new TextView(context);
		infoLabel2.setText(StringTable.get(65));
		infoLabel2.setTextColor(Color.BLACK);
		infoLabel2.setTextSize(18);
		FrameLayout.LayoutParams infoLabelFp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		infoLabelFp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		layout7.addView(infoLabel2, infoLabelFp);		
		
		ImageView typeIcon = new ImageView(context);
		StateListDrawable selector = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so the pressed entry has to be
		// added before the enabled one or the pressed image would never show.
		selector.addState(new int[] { android.R.attr.state_pressed },
				DrawableLoader.getDrawable(context, 24));
		selector.addState(new int[] { android.R.attr.state_enabled },
				DrawableLoader.getDrawable(context, 23));
		typeIcon.setBackgroundDrawable(selector);
		FrameLayout.LayoutParams typeIconLp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		typeIconLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		// The tag lets the listener given to setClickListener tell this icon (4) apart from the
		// footer button (1), since onClick forwards both to the same listener.
		typeIcon.setTag(Integer.valueOf(4));
		typeIcon.setOnClickListener(this);
		layout7.addView(typeIcon, typeIconLp);
		
		// Separator
	
		LinearLayout separator2 = new LinearLayout(this.context);
		separator2.setBackgroundColor(0xffc6c6c6);
		
		LinearLayout.LayoutParams separatorLp2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
		separatorLp2.leftMargin = separatorLp2.rightMargin = Dimens.dp(this.context, 15);//left margin 15
		separatorLp2.bottomMargin = Dimens.dp(context, 5);
		inner3.addView(separator2, separatorLp2);

		FrameLayout thumbFrame = new FrameLayout(context);
		LinearLayout.LayoutParams thumbFrameLp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		thumbFrameLp.bottomMargin = Dimens.dp(context, 5);
		inner3.addView(thumbFrame, thumbFrameLp);

		// Only one of gridView, loadingView and emptyView is meant to be visible in thumbFrame at
		// a time. The grid starts GONE because the loading view is shown first.
		gridView = new ThumbnailGrid(context);
		FrameLayout.LayoutParams gridViewLp = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
		gridViewLp.gravity = Gravity.CENTER_VERTICAL;
		gridView.setNumColumns(4);
		gridView.setVerticalSpacing(0);
		gridView.setHorizontalSpacing(-1);
		// Grid item clicks go to the panel's onItemClick, which forwards them to
		// itemClickListener.
		gridView.setOnItemClickListener(this);
		gridView.setVisibility(View.GONE);
		gridView.setFocusable(true);
		gridView.setFocusableInTouchMode(true);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		thumbFrame.addView(gridView, gridViewLp);

		loadingView = new FrameLayout(context);
		thumbFrame.addView(loadingView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		LinearLayout innerFrame = new LinearLayout(context);
		innerFrame.setOrientation(LinearLayout.VERTICAL);
		innerFrame.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(context);
		innerFrame.addView(progress);
		TextView loadingLabel = new TextView(context);
		loadingLabel.setText(StringTable.get(76));
		loadingLabel.setTextColor(Color.GRAY);
		loadingLabel.setTextSize(15);
		innerFrame.addView(loadingLabel);
		FrameLayout.LayoutParams innerFrameLp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		innerFrameLp.gravity = Gravity.CENTER;
		this.loadingView.addView(innerFrame, innerFrameLp);

		// The card starts in the loading state; showGrid, setGridItems, showEmpty and showLoading
		// switch it afterwards.
		this.loadingView.setVisibility(View.VISIBLE);

		emptyView = new TextView(context);
		emptyView.setText(StringTable.get(202));
		emptyView.setVisibility(View.GONE);
		emptyView.setTextSize(18);
		emptyView.setTextColor(Color.BLACK);
		emptyView.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams frParam = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		frParam.topMargin = frParam.bottomMargin = Dimens.dp(context, 10);
		thumbFrame.addView(emptyView, frParam);

		//BOTTOM
		LinearLayout bottom3 = new LinearLayout(this.context);
		bottom3.setBackgroundColor(0x88888888);
		inner3.addView(bottom3, LayoutParams.FILL_PARENT, 1);

		FrameLayout footer = new FrameLayout(context);		
		footer.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams footerLp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		footerLp.gravity = Gravity.BOTTOM;
		// Added after the weighted scroll view, so the footer sits below it at the bottom of
		// rootLayout.
		rootLayout.addView(footer, footerLp);

		LinearLayout footerRoot = new LinearLayout(context);
		footerRoot.setOrientation(LinearLayout.VERTICAL);
		LinearLayout innerFooter = new LinearLayout(context);
		innerFooter.setOrientation(LinearLayout.VERTICAL);
		footerRoot.addView(innerFooter);
		LinearLayout separator4 = new LinearLayout(this.context);
		separator4.setBackgroundColor(0xffc6c6c6);
		innerFooter.addView(separator4, LayoutParams.FILL_PARENT, 2);
		FrameLayout.LayoutParams innerFooterLp = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		innerFooterLp.gravity = Gravity.CENTER;
		footer.addView(footerRoot, innerFooterLp);

		LinearLayout payRoot = new LinearLayout(context);
		payRoot.setGravity(Gravity.CENTER);
		StateListDrawable stateDrawable = new StateListDrawable();
		// As with the type icon, pressed is listed before enabled so that it wins while the button
		// is held.
		stateDrawable.addState(new int[] { android.R.attr.state_pressed },
				DrawableLoader.getBackground(context, 14));
		stateDrawable.addState(new int[] { android.R.attr.state_enabled },
				DrawableLoader.getBackground(context, 13));
		payRoot.setBackgroundDrawable(stateDrawable);
		// Tag 1 identifies the footer button to the forwarded click listener.
		payRoot.setTag(Integer.valueOf(1));
		payRoot.setOnClickListener(this);
		LinearLayout.LayoutParams payRootLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		payRootLp.weight = 1;
		payRootLp.topMargin = payRootLp.bottomMargin = Dimens.dp(context, 6);
		payRootLp.gravity = Gravity.CENTER;
		innerFooter.addView(payRoot, payRootLp);

		iconView = new ImageView(context);
		iconView.setBackgroundDrawable(DrawableLoader.getDrawable(context, 2));
		LinearLayout.LayoutParams iconViewLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconViewLp.rightMargin = Dimens.dp(this.context, 5);
		iconViewLp.leftMargin = Dimens.dp(context, 30);
		payRoot.addView(iconView, iconViewLp);

		actionLabel = new TextView(context);
		actionLabel.setText(StringTable.get(66));
		actionLabel.setTextColor(Color.WHITE);
		actionLabel.setTextSize(20);
		LinearLayout.LayoutParams payLabelLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		payLabelLp.rightMargin = Dimens.dp(this.context, 30);
		payLabelLp.topMargin = payLabelLp.bottomMargin = Dimens.dp(context, 5);
		payRoot.addView(actionLabel, payLabelLp);

		// Container
		overlayGallery = new ImageGallery(context,
				ViewGroup.LayoutParams.FILL_PARENT);
		overlayGallery.setSpacing(10);
		overlayGallery.setUnselectedAlpha(1.1f);
		// 0xD0 alpha makes the overlay a mostly opaque black layer over the content below it.
		overlayGallery.setBackgroundColor(0xD0000000);
		overlayGallery.setPadding(0, 10, 0, 20);
		overlayGallery.setDefaultImages(imagesBmp, imagesBmp2);
		// Layout params
		LayoutParams rlLp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		rlLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		rlLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		// Added to the panel itself after rootLayout, so when visible it is drawn over all other
		// content.
		this.addView(overlayGallery, rlLp);
		this.overlayGallery.setVisibility(View.GONE);
		this.overlayGallery.setFadingEdgeLength(0);
		// The inline gallery's item click opens the overlay at that position; an item click on the
		// overlay closes it and selects the same position back in the inline gallery.
		this.overlayGallery.setOnItemClickListener(new OverlayHideListener(this));
		this.gallery.setOnItemClickListener(new OverlayShowListener(this));
		// Puts two placeholder bitmaps into the strip and the overlay until real thumbnails
		// arrive. It has to run last, after thumbStrip and overlayGallery exist.
		fillPlaceholders(2);
	}


	/**
	 * A value above 1024 is divided by 1024 and cut (not rounded) to two decimals with an "M"
	 * suffix, e.g. 2000 gives 195 / 100 = "1.95M" and 1536 gives "1.5M". Any other value is
	 * rounded up with a "K" suffix, e.g. 512.3 gives "513K" and exactly 1024 gives "1024K".
	 */
	private String formatSize(float size) {
		if (size > 1024) {
			return (int) ((size / 1024) * 100) / 100f + "M";
		} else 
			return (int) (Math.ceil(size)) + "K";
	}

	
	// Replaces ASCII spaces with ideographic (full-width) spaces.
	public static String toFullWidthSpaces(String mono) {  
	    // A null argument throws a NullPointerException here. Only U+0020 is replaced; tabs,
	    // newlines and other whitespace are left as they are.
	    char[] c = mono.toCharArray();  
	    for (int i = 0; i < c.length; i++) {  
	        if (c[i] == ' ') {  
	            c[i] = '\u3000';
	        }  
	    }  
	    return new String(c);  
	}  


	public void setGaugeValue(float value) {
		gauge.setValue(value);
	}

	public void setSize(int size) {
		// The int is widened to float, so Math.ceil in formatSize has no effect on values coming
		// from here.
		sizeView.setText(formatSize(size));
	}

	public void setCoverImage(Bitmap bmp) {
		// Uses getContext(), which is the same context the constructor stored in the context
		// field.
		coverImage.setImageDrawable(DrawableLoader.fromBitmap(getContext(), bmp));
	}

	public void addThumbnail(Bitmap bitmap, int index) {
		// A null bitmap is ignored, so that index keeps whatever image it had.
		if (bitmap != null) {
			DisplayMetrics dm = new DisplayMetrics();
			Display display = WindowHelper.getInstance(this.context).getDisplay();
			display.getMetrics(dm);
			// Sets the bitmap's density to the screen dpi divided by 0.8, so it is drawn at 0.8
			// times its pixel size. For example, on a 160 dpi screen the density becomes 200, and
			// a 100-pixel-wide bitmap draws 80 pixels wide. This changes the caller's bitmap
			// object.
			bitmap.setDensity((int) (dm.densityDpi / 0.8f));
			// The same bitmap object goes to the strip and the overlay at the same index, which
			// keeps the two in step.
			thumbStrip.setImage(bitmap, index);
			overlayGallery.setImage(bitmap, index);
		}
	}

	public void setClickListener(OnClickListener listener) {
		// Passing null turns forwarding off, because onClick checks for null.
		clickListener = listener;
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setName(String name) {
		// String concatenation turns a null name into the text "null" after the table prefix.
		infoView.setText(StringTable.get(61) + name);
	}

	public void setThumbnails(List thumbnails) {
		// Every element must be a Bitmap, or the cast throws ClassCastException; a null element
		// throws at setDensity. Each bitmap's density is changed in place, by the same 0.8 rule as
		// addThumbnail, before the list is shown.
		for (Object object : thumbnails) {
			Bitmap bitmap = (Bitmap) object;
			DisplayMetrics dm = new DisplayMetrics();
			Display display = WindowHelper.getInstance(this.context).getDisplay();
			display.getMetrics(dm);
			bitmap.setDensity((int) (dm.densityDpi / 0.8f));
		}
		// The same list instance is given to both views, so they show the same images at the same
		// positions.
		overlayGallery.setImages(thumbnails);
		thumbStrip.setImages(thumbnails);
	}

	public boolean hideOverlay() {
		boolean overlayHidden = false;
		// Returns true only when the overlay was visible and has now been hidden; if it was
		// already hidden, nothing changes and false is returned.
		if (overlayGallery.getVisibility() == View.VISIBLE) {
			overlayGallery.setVisibility(View.GONE);
			rootLayout.setVisibility(View.VISIBLE);
			overlayHidden = true;
		}
		return overlayHidden;
	}

	public void showGrid() {
		// Same visibility switch as setGridItems, but it leaves the adapter and the grid's
		// focusability untouched.
		gridView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}


	public void fillPlaceholders(int amount) {
		// Bitmap 12 is the placeholder image.
		Bitmap bmp = DrawableLoader.getBitmap(getContext(), 12);
		DisplayMetrics dm = new DisplayMetrics();
		Display display = WindowHelper.getInstance(this.context).getDisplay();
		display.getMetrics(dm);
		// setThumbnails sets this density again for every list entry, so the value here is applied
		// once more to the same object.
		bmp.setDensity((int) (dm.densityDpi / 0.8f));
		// The same bitmap object is added amount times. An amount of 0 gives an empty list, and a
		// negative amount makes the ArrayList constructor throw IllegalArgumentException.
		List thumbPlaceholders = new ArrayList(amount);
		int i = 0;
		while (i < amount) {
			thumbPlaceholders.add(bmp);
			++i;
		}
		setThumbnails(thumbPlaceholders);
	}

	public void setTitle(String title) {
		titleView.setText(title);		
	}

	public void setGridItems(List items) {
		// Each call replaces the previous adapter, and refreshGrid then acts on the new one.
		adapter = new ThumbnailAdapter(this.context,items);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The grid was focusable while it was empty; once it has items, focus is turned off before
		// it is shown.
		gridView.setFocusable(false);
		gridView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	public void showLoading() {
		// INVISIBLE, unlike the GONE used in showEmpty, keeps the grid's space in the layout while
		// the loading view is shown.
		gridView.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void showOverlayAt(int selection) {
		overlayGallery.setVisibility(View.VISIBLE);
		overlayGallery.setSelection(selection);
	}
	
	public void setDescription(String description) {
		// Spaces are converted before the text is set; the collapsed or expanded state stays as it
		// was.
		description = toFullWidthSpaces(description);
		descriptionView.setText(description);
	}

	public void showEmpty() {
		gridView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	public void refreshGrid() {
		// Does nothing before setGridItems has created an adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setSubtitle(String subtitle) {
		subtitleView.setText(subtitle);
	}

	public void setActionText(String text) {
		actionLabel.setText(text);
	}
	
	@Override
	public void onClick(View view) {
		if (clickListener != null) 
			clickListener.onClick(view);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}
}
