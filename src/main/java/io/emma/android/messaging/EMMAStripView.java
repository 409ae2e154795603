/*
 * Shows a campaign message as a strip across the top of the activity, in a bar as tall as the
 * status bar. show checks the activity and the first child of the content root. It then picks a
 * plain TextView or a scrolling one by the measured text width, turns on fullscreen if the window
 * lacks it, pushes the existing content down with a top margin and inserts the strip into the
 * content root. It also schedules an optional automatic close and reports the shown event and an
 * impression to the campaign controller. closeStrip undoes the fullscreen flag, the view and the
 * margin, then fires the hide callback.
 */
package io.emma.android.messaging;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import io.emma.android.R;
import io.emma.android.controllers.EMMAController;
import io.emma.android.model.EMMAStripCampaign;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAUtils;

public class EMMAStripView extends FrameLayout {

	private final Activity currentActivity;
	private EMMAStripCampaign campaign;
	/**
	 * Stays true unless show had to turn fullscreen on itself; closeStrip clears the flag only
	 * when this is false, so a window that was already fullscreen keeps it.
	 */
	private boolean isDefaultFullScreen = true;
	private FrameLayout rootLayout;
	private View screenDirectChild; // View attached directly to root view
	private final EMMAController emmaController;

	/**
	 * Passed to sendImpression with each impression this view reports.
	 */
	private final int communicationId = 6;

	public EMMAStripView(EMMAController emmaController, Activity activity,
	                     EMMAStripCampaign campaign) {
		super(activity);

		this.emmaController = emmaController;
		this.currentActivity = activity;
		this.campaign = campaign;

		rootLayout = this.currentActivity.findViewById(android.R.id.content);
		// Captured once at construction; show refuses to run when it is null, and the margin
		// methods cast its layout params.
		screenDirectChild = rootLayout.getChildAt(0);
	}

	public void show() {

		if(!EMMAUtils.isValidActivityAtRuntime(currentActivity)) {
			EMMALog.d("The strip will not be shown in a null context or in activity finished or destroyed");
			return;
		}

		// If no valid direct child (or without proper layout params) we just don't show it
		if(screenDirectChild == null || !(screenDirectChild.getLayoutParams() == null ||
				                                  screenDirectChild.getLayoutParams()
						                                  instanceof ViewGroup.MarginLayoutParams)) {
			// The params must be null or MarginLayoutParams because addDirectChildMargin and
			// removeDirectChildMargin cast them; null params are replaced with MarginLayoutParams
			// before the margin is set.
			EMMALog.w("Strip cannot be loaded: problems with root direct child");
			return;
		}

		final TextView strip;
		this.setId(R.id.emma_strip_id);
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		                                                ViewGroup.LayoutParams.WRAP_CONTENT));
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot parse,
		// which ends show before anything is added.
		this.setBackgroundColor(Color.parseColor(campaign.getBackgroundColor()));


		// Example: on a screen 1080 wide the threshold is 1080 - 52 = 1028, so text measuring 1100
		// gets the scrolling view and text measuring 900 the centred one.
		if (isTextTooLarge(campaign.getMessage())) {
			strip = new ScrollTextView(currentActivity);
			strip.setGravity(Gravity.CENTER_VERTICAL);
			strip.setText(campaign.getMessage());

			// The ScrollTextView stays invisible, as its constructors set it, until this runs one
			// second later and resumeScroll makes it visible.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					((ScrollTextView) strip).startScroll();
				}
			}, 1000);
		} else {
			strip = new TextView(currentActivity);
			strip.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		}

		prepareStripTextView(strip, campaign.getTextColor(), campaign.getMessage());

		// Fullscreen management
		if(!EMMAUtils.isFullScreen(currentActivity)) {
			// Recorded so closeStrip can restore the window; fullscreen hides the status bar,
			// whose height both the strip and the content margin use.
			isDefaultFullScreen = false;
			currentActivity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// The margin is set without a relayout of its own; the addView in presentView that follows
		// requests the layout pass that applies it.
		addDirectChildMargin();
		presentView(strip);

		// Close automatically after the shown time
		if(campaign.getShownTime() > 0) {

			Runnable closeRunnable = new Runnable() {
				@Override
				public void run() {
					EMMAStripView.this.closeStrip();
				}
			};

			// Runs on the main looper after shownTime milliseconds; a shownTime of zero or less
			// leaves the strip until closeStrip is called elsewhere.
			new Handler(currentActivity.getMainLooper())
					.postDelayed(closeRunnable, campaign.getShownTime());
		}

		emmaController.getCampaignController().invokeShownInAppMessage(campaign);
		emmaController.getCampaignController().sendImpression(communicationId, campaign);
		EMMALog.d("Showing strip with url:" + campaign.getCampaignUrl() + " and id " + campaign.getCampaignID());

	}

	/**
	 * Gives the strip full width and status-bar height, so it matches the top margin added to the
	 * content; also sets it single-line and selected.
	 */
	private void prepareStripTextView(final TextView strip, String textColor, String msg) {

		strip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		                                                 this.emmaController
				                                                 .getAppController()
				                                                 .getStatusBarHeight()));
		strip.setTextColor(Color.parseColor(textColor));
		strip.setSingleLine(true);
		strip.setText(msg);
		strip.setSelected(true);

	}

	private static void moveScroll(final TextView scrollView) {

		if (scrollView.getScrollX() < scrollView.getWidth() - scrollView.getRootView().getWidth()) {
			scrollView.scrollBy(1, 0);
		}

		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				EMMAStripView.moveScroll(scrollView);
			}
		},5);

	}

	/**
	 * Measures with the paint of a fresh default TextView, not the strip's own, against the screen
	 * width less a fixed 52.
	 */
	private boolean isTextTooLarge(String text) {

		TextView testTextWidth = new TextView(currentActivity);
		float width = testTextWidth.getPaint().measureText(text);
		return width >= (EMMAUtils.getScreenWidth(currentActivity) - 52);
	}

	/**
	 * Order: restore the window flag, detach this view from the content root, reset the content's
	 * top margin to 0, then notify listeners.
	 */
	public void closeStrip() {
		if(!isDefaultFullScreen) {
			currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		rootLayout.removeView(this);
		removeDirectChildMargin();

		// Fire dismiss callback method
		emmaController.getCampaignController().invokeHideInAppMessage(campaign);
	}

	private void addDirectChildMargin() {
		if(screenDirectChild.getLayoutParams() == null) {
			screenDirectChild.setLayoutParams(new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		// Need a margin that is the height of the status bar
		((ViewGroup.MarginLayoutParams) screenDirectChild.getLayoutParams()).topMargin = this.emmaController
						.getAppController()
						.getStatusBarHeight();
	}

	private void removeDirectChildMargin() {
		// Remove margin on the direct child
		((ViewGroup.MarginLayoutParams) screenDirectChild.getLayoutParams()).topMargin = 0;
	}

	/**
	 * The strip goes into this FrameLayout, and this is inserted at index 0 of the content root,
	 * ahead of the existing child.
	 */
	private void presentView(TextView strip) {
		addView(strip);
		rootLayout.addView(this, 0);
	}

	/**
	 * Single-line TextView that slides its text from off the right edge to off the left edge using
	 * a Scroller with a LinearInterpolator, then restarts from the right.
	 */
	private static class ScrollTextView extends TextView {
		/**
		 * A fresh Scroller replaces it on every resumeScroll; it stays null until the first one.
		 */
		private Scroller mSlr;

		/**
		 * Milliseconds for a full pass of calculateScrollingLen; shorter remaining distances get a
		 * proportional share.
		 */
		private int mRndDuration = 10000;
		/**
		 * Scroll x to start or resume from; minus the view width puts the text just off the right
		 * edge.
		 */
		private int mXPaused = 0;
		private boolean mPaused = true;

		public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			setSingleLine();
			setEllipsize(null);
			setVisibility(View.INVISIBLE);
		}

		public ScrollTextView(Context context) {
			this(context, null);
			setSingleLine();
			setEllipsize(null);
			setVisibility(View.INVISIBLE);
		}

		public ScrollTextView(Context context, AttributeSet attrs) {
			this(context, attrs, android.R.attr.textViewStyle);
			setSingleLine();
			setEllipsize(null);
			setVisibility(View.INVISIBLE);
		}

		public void startScroll() {
			//need set View ready,
			//so I let Scroller not work at the beginning.
			mXPaused = -1 * getWidth();
			// Forced to true because resumeScroll returns early when not paused, so this always
			// restarts; computeScroll relies on that to loop.
			mPaused = true;
			resumeScroll();
		}

		public void resumeScroll() {
			if (!mPaused)
				return;

			setHorizontallyScrolling(true);

			mSlr = new Scroller(getContext(),
					new LinearInterpolator());

			setScroller(mSlr);

			int scrollingLen = calculateScrollingLen();
			// Example: width 400 and text bounds 1000 give scrollingLen 1400; from a start at -400
			// the distance is 1400 - (400 - 400) = 1400 over 10000 ms, and after a pause at x 300
			// it is 1400 - 700 = 700 over 5000 ms.
			int distance = scrollingLen - (getWidth() + mXPaused);
			// The multiply and divide are int arithmetic before Double.valueOf, so the result is
			// already truncated.
			int duration = (Double.valueOf(mRndDuration * distance
					/ scrollingLen)).intValue();
			setVisibility(View.VISIBLE);
			mSlr.startScroll(mXPaused, 0, distance, 0, duration);
			invalidate();
			mPaused = false;
		}

		/**
		 * Text bounds width plus view width: the travel for text entering at the right edge to
		 * fully leave at the left.
		 */
		private int calculateScrollingLen() {
			TextPaint tp = getPaint();
			Rect rect = new Rect();
			String strTxt = getText().toString();
			tp.getTextBounds(strTxt, 0, strTxt.length(), rect);
			return rect.width() + getWidth();
		}

		/**
		 * Does nothing before the first scroll or when already paused.
		 */
		public void pauseScroll() {
			if (null == mSlr)
				return;

			if (mPaused)
				return;

			mPaused = true;

			// Saved so the next resumeScroll continues from this x with a proportionally shorter
			// duration.
			mXPaused = mSlr.getCurrX();

			mSlr.abortAnimation(); // stop now, otherwise the frame does not pause right away
		}

		@Override
		public void computeScroll() {
			super.computeScroll();

			if (null == mSlr) return;

			// When a pass ends without a pause, a new pass starts, so the text keeps cycling for
			// as long as the view draws.
			if (mSlr.isFinished() && (!mPaused)) {
				this.startScroll();
			}
		}

	}
}
