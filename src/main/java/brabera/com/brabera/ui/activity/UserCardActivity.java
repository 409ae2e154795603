/*
 * Shows the user's loyalty card: name, points, QR code, avatar and a message about the next points
 * to expire. configView reads the user from UserController and fills the views, then adjusts text
 * sizes by screen density; the expire-points request it starts early fills the message
 * asynchronously when it succeeds. Without a network, the QR comes from a file in app storage or a
 * placeholder, and the message becomes an unavailability text. Screenshots are disabled in
 * onCreate, and leaving with back reports RESULT_OK.
 */
package brabera.com.brabera.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.galvedex.images.RoundedImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.ExpirePointsResponse;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.model.ExpirePoint;
import brabera.com.brabera.model.User;
import brabera.com.brabera.utils.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserCardActivity extends BaseActivity{


    /**
     * TextView for show the message exipration points
     * */
    private TextView expiredPointsMsg;
    /**
     * ExpirePoints for the actual User
     * */
    private List<ExpirePoint> expirePointsUserList;
    /**
     * Vertical text of points
     * */
    private TextView verticalPoints;

    /**
     * These are also resized by adjustHeaderSize, so they must be assigned in configView before it
     * runs.
     */
    private TextView headerDescription,points,name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableScreenShots();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_card;
    }

    @Override
    protected void configView() {
        User user = UserController.getInstance().getUser(this);
        expiredPointsMsg = $(R.id.userCardExpirationMsg);
        verticalPoints = $(R.id.cardVerticalUserPoints);
        headerDescription = $(R.id.headerDescription);
        points = $(R.id.cardUserPoints);
        name = $(R.id.userCardName);
        // Started only after expiredPointsMsg is assigned, because the success callback writes to
        // it.
        getExpirePointsForActualUser(this);

        setToolbarTitle(getString(R.string.card_section_title).toUpperCase());

        String userFullName = "";

        // Name and surnames are each skipped when null, e.g. name "X" with null surnames gives "X
        // " with a trailing space.
        if (user.getName() != null)
            userFullName += user.getName() + " ";

        if (user.getSurnames() != null)
            userFullName += user.getSurnames();

        name.setText(userFullName);

        RotateAnimation animationLeft = (RotateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.vertical_textview);

        // Keeps the rotated end state after the animation finishes, so the vertical points text
        // stays rotated.
        animationLeft.setFillAfter(true);

        verticalPoints.setAnimation(animationLeft);

        points.setText(String.valueOf(user.getPoints()));

        ImageView qrImageView = $(R.id.userCardQr);

        if (Utils.isNetworkAvailable(this)) {
            Glide.with(getApplicationContext())
                    .load(user.getQrImg())
                    .centerCrop()
                    .into(qrImageView);
        } else {
            // The same path that loadImgQrFromDisk decodes; without that file the placeholder
            // drawable is shown.
            String imageUrl = getFilesDir() + "/userActualQr/userActualQr.png";
            File f = new File(imageUrl);
            if(f.exists()){
                qrImageView.setImageBitmap(loadImgQrFromDisk());
            }else{
                qrImageView.setImageResource(R.drawable.carta_placeholder_img);
            }
        }

        RoundedImageView avatarImageView = $(R.id.userCardImg);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) avatarImageView.getLayoutParams();
        int resSize = getResources().getDimensionPixelSize(R.dimen.user_card_img_size);
        // A negative top margin of half the avatar size pulls it up by half its height, e.g. a
        // size of 100 px gives -50.
        params.topMargin = (resSize / 2) * -1;
        avatarImageView.setLayoutParams(params);

        String userUrlImage = UserController.getInstance().getUserImage(this);

        if (userUrlImage != null) {
            File avatarImage = new File(userUrlImage);
            long modifiedDate = avatarImage.lastModified();
            // If image was never modified use actual date to avoid cached images
            modifiedDate = avatarImage.lastModified() == 0L ? System.currentTimeMillis() : modifiedDate;
            // Glide keys its cache on path plus time, so a replaced file at the same path gets a
            // new key; with the 0L fallback, each opening gets a fresh key.
            Glide.with(this).
                    load(Uri.parse(userUrlImage)).
                    signature(new ObjectKey(avatarImage.getPath() + modifiedDate)).
                    placeholder(R.drawable.tu_card_avatar_placeholder).
                    into(avatarImageView);
        }

        // Tapping the expiry message opens the points and expiry detail screen.
        $(R.id.userCardExpirationMsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCardActivity.this, PointsAndCaducityActivity.class);
                startActivity(intent);
            }
        });

        /**
         * Rib has different text size than Pans, so for fit the text this is needed
         */
        adjustHeaderSize();

    }



    /**
     * Retrieve from WS expirePoints for actual User
     * @param context Activity context
     * **/
    public void getExpirePointsForActualUser(final BaseActivity context) {

        if(Utils.isNetworkAvailable(this)){
            UserController.getInstance().getExpirePointsForUser(this, new RestCallback<ExpirePointsResponse>() {

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                }

                @Override
                public void success(ExpirePointsResponse expirePointsResponse, Response response) {
                    super.success(expirePointsResponse,response);
                    expirePointsUserList = expirePointsResponse.getExpirePoints();
                    String points;
                    Date expirationDate;
                    // A missing or empty list shows 0 points with today's date.
                    if (expirePointsUserList != null && expirePointsUserList.size() != 0) {
                        expirationDate = expirePointsUserList.get(0).getFechaExpiracion();
                        if(context.getPansApplication().isPans()){
                            // For Pans the points text goes through
                            // Utils.replaceDecimalPartInStringNumber; for the other variant it is
                            // shown as received.
                            points = Utils.replaceDecimalPartInStringNumber(expirePointsUserList.get(0).getPuntos());
                        }else{
                            points = expirePointsUserList.get(0).getPuntos();
                        }
                    }else{
                        expirationDate = new Date();
                        points = "0";
                    }
                    // The date is always written as two-digit day and month and four-digit year in
                    // the Spanish locale, whatever the device locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale("es","ES"));
                    String expirationDateString = sdf.format(expirationDate);

                    // String final message
                    String message = String.format(getResources().getString(R.string.caducity_points), points, expirationDateString);

                    SpannableString spannedMessage = new SpannableString(message);

                    // Red number
                    int startIndex = message.indexOf(points);

                    spannedMessage.setSpan(new ForegroundColorSpan(Color.RED), startIndex,
                            startIndex + points.length(), 0);

                    // Underline detail
                    spannedMessage.setSpan(new UnderlineSpan(), message.length() - 4, message.length(), 0);

                    // Black detail
                    spannedMessage.setSpan(new ForegroundColorSpan(Color.BLACK), message.length() - 4, message.length(), 0);

                    // Bold detail
                    spannedMessage.setSpan(new StyleSpan(Typeface.BOLD), message.length() - 4, message.length(), 0);

                    expiredPointsMsg.setText(spannedMessage);
                }
            });
        }else{
            TextView messageTextView = $(R.id.userCardExpirationMsg);
            messageTextView.setText(getString(R.string.card_section_tmp_no_disponible));

        }

    }

    @Override
    public void onBackPressed() {
        // A caller that started this screen for a result gets RESULT_OK when the user leaves with
        // back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private Bitmap loadImgQrFromDisk(){
        String imageUrl = getFilesDir() + "/userActualQr/userActualQr.png";
        File imageFile = new File(imageUrl);
        // decodeFile returns null when the file cannot be decoded, which leaves the QR view
        // without a bitmap.
        return BitmapFactory.decodeFile(imageFile.getAbsolutePath());
    }

    /**
     * Rib has different text size than Pans, so for fit the text this is needed
     */
    private void adjustHeaderSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // Only two density bands resize text: above 2.5 and below 3.0, or above 3.5; e.g. 2.75
        // takes the first band, while 3.0 to 3.5 keeps the layout sizes. The non-Pans variant gets
        // 2 sp more in each case.
        if (density > 2.5 && density < 3.0) {
            points.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPans() ? 50 : 52);
            headerDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPans() ? 13 : 15);
            verticalPoints.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPans() ? 10 : 12);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPans() ? 20 : 22);
            expiredPointsMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPans() ? 14 : 16);
        }else if (density > 3.5) {
            points.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPans() ? 55 : 57);
            headerDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPans() ? 16 : 18);
            verticalPoints.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPans() ? 12 : 14);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPans() ? 22 : 24);
            expiredPointsMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPans() ? 16 : 18);
        }
    }
}
