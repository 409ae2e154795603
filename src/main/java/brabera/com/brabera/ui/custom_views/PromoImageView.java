/*
 * Shows an image loaded from a URL, composited with a mask bitmap decoded from a drawable
 * resource. setImageUrl asks the application's image loader for the bitmap. When loading
 * completes, the result is scaled to the mask's width with its aspect ratio kept, stored in
 * mImage, and the view is invalidated. onDraw lets ImageView draw first; once mImage is set, it
 * draws the mask with CLEAR and then the image with DST_OVER, so the image lands under whatever is
 * left on the canvas.
 */
package brabera.com.brabera.ui.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;

public class PromoImageView extends ImageView {

    /**
     * Scaled copy of the loaded bitmap; it stays null until a load completes, and while it is null
     * onDraw draws only what ImageView draws.
     */
    private Bitmap mImage = null;
    private Bitmap mMask = null;
    private int mPosX = 0;
    private int mPosY = 0;
    private Paint maskPaint;
    private Paint imagePaint;

    public PromoImageView(Context context) {
        super(context);
        init();
    }

    public PromoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PromoImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Decoded once per view in every constructor, so the mask exists before any load completes
        // and before onDraw needs it.
        mMask = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.promo_mask_img);

        maskPaint = new Paint();
        // CLEAR makes the mask draw erase the canvas where it lands instead of painting it.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        imagePaint = new Paint();
        // DST_OVER puts the image underneath the content already on the canvas.
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mImage != null) {
            canvas.save();
            // Order matters: the mask erases first, and the image then fills in beneath what
            // remains.
            canvas.drawBitmap(mMask, 0, 0, maskPaint);
            canvas.drawBitmap(mImage, 0, 0, imagePaint);
            canvas.restore();
        }

    }

    public void setImageUrl(String imageUrl) {
        ((BaseActivity) getContext()).getPansApplication().loadImageUrl(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    int nuevoAncho = mMask.getWidth();
                    // Height keeps the loaded image's proportions at the mask's width; for
                    // example, a 600-wide mask and an 800x400 image give 600*400/800 = 300.
                    // Multiplying before dividing keeps integer precision.
                    int nuevoAlto = (mMask.getWidth() * loadedImage.getHeight()) / loadedImage.getWidth();

                    mImage = Bitmap.createScaledBitmap(loadedImage, nuevoAncho, nuevoAlto, true);
                    // Requests a redraw so onDraw composites the newly stored image.
                    invalidate();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

}
