/*
 * Shows a text banner over the current activity's content and removes it after a delay. The static
 * currentNotification keeps at most one banner on screen: show removes any previous banner at
 * once, attaches this view to the android.R.id.content frame, fades it in and schedules dismiss
 * after the configured time. dismiss fades the banner out and, once the animation ends, removes
 * the view half a second later. The context must be an Activity, and a BaseActivity for inflation.
 */
package brabera.com.brabera.ui.custom_views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;

public class PansErrorNotification extends LinearLayout {
    private TextView error;
    /**
     * Milliseconds between show and the automatic dismiss; 5000 unless setNotificationTime changes
     * it before show.
     */
    private long time = 5000;

    /**
     * The banner currently attached, shared by all instances; it is cleared by hide or at the end
     * of that banner's own fade-out.
     */
    static PansErrorNotification currentNotification;

    public PansErrorNotification(Context context) {
        super(context);
        init();
    }

    public PansErrorNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PansErrorNotification(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PansErrorNotification(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        ((BaseActivity) getContext()).getLayoutInflater().inflate(R.layout.error_notification, this);
        error = findViewById(R.id.error_notification_text);
    }

    public void setErrorText(String aError) {
        // The text is shown upper-cased; a null string throws.
        error.setText(aError.toUpperCase());
    }

    public void setNotificationTime(final long aTime) {
        time = aTime;
    }

    public void show() {
        if (currentNotification != null) {
            // The previous banner is removed immediately, without a fade-out.
            currentNotification.hide();
        }
        currentNotification = this;
        // mounting view
        setVisibility(GONE);
        // The android.R.id.content frame holds the activity's layout, so the banner draws over it;
        // the view must not already have a parent, or addView throws.
        FrameLayout rootLayout = ((Activity) getContext()).findViewById(android.R.id.content);
        rootLayout.addView(this);

        // animating fade in
        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.notification_fade_in);
        // setAnimation followed by start attaches the fade-in to this view, so it plays when the
        // now visible view is next drawn.
        setAnimation(fadeIn);
        setVisibility(VISIBLE);
        fadeIn.start();

        // animate fade out after time
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs time milliseconds after show, which is 5000 ms by default.
                dismiss();
            }
        }, time);
    }

    /**
     * Immediate removal used when a newer banner takes over; it always clears currentNotification.
     */
    private void hide() {
        FrameLayout rootLayout = ((Activity) getContext()).findViewById(android.R.id.content);
        rootLayout.removeView(this);
        currentNotification = null;
    }

    public void dismiss() {
        // animating fade out
        final FrameLayout rootLayout = ((Activity) getContext()).findViewById(android.R.id.content);
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.notification_fade_out);
        setAnimation(fadeOut);
        setVisibility(GONE);
        fadeOut.start();
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // unmount
                if (rootLayout != null) {
                    // Removal waits a further 500 ms after the fade-out ends, so with the defaults
                    // the banner leaves the hierarchy about 5.5 s plus the fade-out length after
                    // show.
                    rootLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rootLayout.removeView(PansErrorNotification.this);
                        }
                    }, 500);
                }
                // A newer banner that has taken over in the meantime stays the current one.
                if (currentNotification == PansErrorNotification.this) {
                    currentNotification = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
