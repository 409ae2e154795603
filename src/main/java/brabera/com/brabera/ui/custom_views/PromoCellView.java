/*
 * Lays out a promotion cell with an image loaded from a URL, a description label and a QR image,
 * sizing its parts from two drawable bitmaps. init decodes those bitmaps only to read their pixel
 * sizes: the description takes the footer bitmap's size, the right panel takes the QR bitmap's
 * size, and the QR image becomes a square three quarters of that width. Image URLs are handed to
 * the image view and to the application's loader. cloneView builds a new cell with the same image
 * URL and description.
 */
package brabera.com.brabera.ui.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.PansApplication;
import brabera.com.brabera.R;

public class PromoCellView extends RelativeLayout {

    private PromoImageView img;
    private TextView description;
    private String imageUrl, qrImageUrl;
    private ImageView qrImg;
    private RelativeLayout right;

    public PromoCellView(Context context) {
        super(context);
        init();
    }

    public PromoCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromoCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PromoCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        ((BaseActivity) getContext()).getLayoutInflater().inflate(R.layout.cell_promo, this);
        img  = findViewById(R.id.cell_promo_img);
        description = findViewById(R.id.cell_promo_description);
        qrImg = findViewById(R.id.cell_promo_qr);
        right = findViewById(R.id.cell_promo_right);

        Bitmap descBmp = BitmapFactory.decodeResource(getResources(), R.drawable.promo_footer_img);
        // The description label is given the decoded pixel size of the footer drawable.
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(descBmp.getWidth(), descBmp.getHeight());
        description.setLayoutParams(descParams);

        Bitmap bmpQR = BitmapFactory.decodeResource(getResources(), R.drawable.promo_qr_img);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(bmpQR.getWidth(), bmpQR.getHeight());
        right.setLayoutParams(rightParams);

        // Integer arithmetic: a QR bitmap 200 px wide gives a 150 px square, and a 201 px bitmap
        // also gives 150.
        int newWidth = bmpQR.getWidth() * 3 / 4;
        int newHeight = newWidth;

        RelativeLayout.LayoutParams qrImgParams = new RelativeLayout.LayoutParams(newWidth, newHeight);
        // The top margin places the square so its bottom sits one footer height above the bottom
        // of a box as tall as the QR bitmap: with a 300 px QR bitmap, a 60 px footer and a 150 px
        // square, the margin is 300 − 60 − 150 = 90 px.
        qrImgParams.setMargins(0, bmpQR.getHeight()-descBmp.getHeight()-newHeight,0, 0);
        qrImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        qrImg.setLayoutParams(qrImgParams);

    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        img.setImageUrl(imageUrl);
    }

    public void setQrImageUrl(String quImageUrl) {
        // The URL is stored, but cloneView does not copy it, so a clone shows no QR image unless
        // this is called on it.
        this.qrImageUrl = quImageUrl;
        PansApplication application = ((BaseActivity)getContext()).getPansApplication();
        application.loadImageUrl(qrImageUrl,qrImg,0);
    }

    public void setDescrition(String description){
        this.description.setText(description);
    }

    /**
     * The copy is built with this view's context, which must again be a BaseActivity; only the
     * image URL and the description text carry over.
     */
    public PromoCellView cloneView() {
        PromoCellView promoCellView = new PromoCellView(getContext());
        promoCellView.setImageUrl(imageUrl);
        promoCellView.setDescrition(description.getText().toString());
        return promoCellView;
    }

}
