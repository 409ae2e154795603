/*
 * Shows the user's profile card and point balance, and lets the user exchange points for a promo
 * through a slider dialog. On first creation it binds the views and restyles them when isPans() is
 * false. It then either fetches fresh user info from the server or, when offline, fills the view
 * from the user kept by UserController; both paths end in configView. Tapping the exchange button
 * loads a conversion rate, opens the dialog, and on confirm calls the server, which may return a
 * promo shown in ViewPagerDetailActivity. Coming back from the editor (request 1111) repaints the
 * photo, and coming back from the card or promo screens reloads the user.
 */
package brabera.com.brabera.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.galvedex.GalveDex;
import com.galvedex.LogBZ;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Collections;

import brabera.com.brabera.BaseFragment;
import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.api.requestResponse.promos.ChangePointsResponse;
import brabera.com.brabera.api.requestResponse.promos.ConversionRateResponse;
import brabera.com.brabera.api.requestResponse.promos.PromosResponse;
import brabera.com.brabera.controllers.PromosController;
import brabera.com.brabera.controllers.TrackingController;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.enums.ViewPagerType;
import brabera.com.brabera.model.ConversionRate;
import brabera.com.brabera.model.Promo;
import brabera.com.brabera.model.User;
import brabera.com.brabera.model.ViewPagerControl;
import brabera.com.brabera.ui.activity.EditProfileActivity;
import brabera.com.brabera.ui.activity.UserCardActivity;
import brabera.com.brabera.ui.activity.ViewPagerDetailActivity;
import brabera.com.brabera.ui.activity.YourPointsInfoActivity;
import brabera.com.brabera.utils.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TuPansFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code shared by the card screen and the promo detail screen; onActivityResult reloads
     * the user when either of them returns.
     */
    private static final int REQUEST_PROMO = 3333;

    public static TuPansFragment newInstance() {
        return new TuPansFragment();
    }

    private Button changePointsBtn;
    private Button viewCardBtn;

    private ImageView profileUserImage, background, profilePhoto;
    private Button legalConditionsButton, completedProfileButton;
    private TextView userPoints, profileShowName, showProfileText;
    private LinearLayout incompleteProfile, completedProfile, showProfileView, pointsLayout;
    private RelativeLayout legalConditionsBorder;

    private FrameLayout containerLayout;
    /**
     * Set only in configView and read by showName and addPoints, so those two must run after
     * configView has filled it.
     */
    private User user;


    /**
     * Views are bound first, so both the online path, where configView runs from the server
     * callback, and the offline path find them set.
     */
    @Override
    protected void onCreateOnlyOne() {
        initView();
        // Online, the server is asked first and configView runs later from the callback; offline,
        // the stored user is shown at once.
        if (Utils.isNetworkAvailable(getBaseActivity())) {
            refreshUser();
        } else {
            configView();
        }
    }

    private void initView() {
        changePointsBtn = $(R.id.tu_pans_change_points);
        viewCardBtn = $(R.id.tu_pans_view_card);
        profileShowName=$(R.id.profileShowName);
        userPoints=$(R.id.tu_pans_user_points);
        profilePhoto=$(R.id.profilePhoto);
        showProfileView=$(R.id.showProfileView);
        showProfileText=$(R.id.showProfileText);
        profileUserImage=$(R.id.profileUserImage);
        background = $(R.id.tu_pans_background);
        completedProfileButton= $(R.id.completedProfileButton);
        incompleteProfile=$(R.id.incompleteProfile);
        completedProfile=$(R.id.completedProfile);
        pointsLayout = $(R.id.tu_pans_points_layout);
        legalConditionsButton=$(R.id.legal_conditions_link);
        containerLayout = $(R.id.containerLayout);

        // When isPans() is false, the buttons, fonts and padding get another look; the guard skips
        // this when no live activity is there to resolve resources by name.
        if(!isPans() && getActivity() != null && !getActivity().isFinishing()) {
                $(R.id.zigZagLine).setVisibility(View.GONE);
                int drawableId = Utils.getDrawableResource(getActivity(), "tu_black_btn");
                int greyBtnDrawableId = Utils.getDrawableResource(getActivity(), "tu_grey_btn");
                changePointsBtn.setBackgroundResource(drawableId);
                changePointsBtn.setTextColor(getResources().getColor(R.color.white));
                viewCardBtn.setBackgroundResource(drawableId);
                viewCardBtn.setTextColor(getResources().getColor(R.color.white));
                legalConditionsButton.setTextColor(getResources().getColor(R.color.white));
                legalConditionsButton.setBackgroundResource(greyBtnDrawableId);

                // 15dp converted to pixels for the screen density, e.g. 45px at density 3.
                int paddingTopText = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                showProfileText.setPadding(showProfileText.getPaddingLeft(), paddingTopText, showProfileText.getPaddingRight(),
                        showProfileText.getPaddingBottom());
                // Resource id 0 removes the border's background.
                $(R.id.legal_conditions_border).setBackgroundResource(0);
                completedProfileButton.setBackgroundResource(drawableId);
                completedProfileButton.setTextColor(getResources().getColor(R.color.white));

                String typefaceResource = Utils.getStringResourceByName(getActivity(), "bebasBold");

                CalligraphyUtils.applyFontToTextView($(R.id.previewIncompleteProfile), Typeface.createFromAsset(getResources().getAssets(), typefaceResource));
                CalligraphyUtils.applyFontToTextView($(R.id.profilePreviewTitle), Typeface.createFromAsset(getResources().getAssets(), typefaceResource));
        }

        // Runs for both looks; the underline style is chosen inside by isPans().
        configUnderlineShowProfile();
    }

    /**
     * Reads the stored user and profile state and wires the click handlers; all of it is skipped
     * when the activity is gone or finishing, and user is then not set by this call.
     */
    private void configView(){

        if(getBaseActivity()!=null && !getBaseActivity().isFinishing()) {
            user = UserController.getInstance().getUser(getBaseActivity());
            boolean isComplete = UserController.getInstance().isProfileCompleted(getBaseActivity());

            // A completed profile shows name and photo; an incomplete one shows a prompt whose
            // button leads to the profile editor.
            if (isComplete) {
                showCompletedProfile();
            } else {
                showIncompleteProfile();
            }
            // addPoints reads the user field set just above.
            addPoints();
            changePointsBtn.setOnClickListener(this);
            viewCardBtn.setOnClickListener(this);
            legalConditionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), YourPointsInfoActivity.class);
                    startActivity(i);
                }
            });

            configMargin();
        }
    }

    /**
     * Scales the placeholder to 230px per 1920px of screen height, e.g. 1280px tall gives 1280 *
     * 230 / 1920 = 153px square.
     */
    private void showPlaceHolderImage() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int diameterHighPixels = 230;
        int finalPixels = 1920;
        // Multiplying before dividing keeps integer precision; dividing first would give 230 /
        // 1920 = 0 and a zero-sized image.
        int newSize = (height * diameterHighPixels / finalPixels);
        ViewGroup.LayoutParams profileLayoutParams = profilePhoto.getLayoutParams();
        profileLayoutParams.width = newSize;
        profileLayoutParams.height = newSize;

        profilePhoto.setLayoutParams(profileLayoutParams);
        profilePhoto.setVisibility(View.VISIBLE);
        // The placeholder and the real photo share the slot, so one is hidden whenever the other
        // shows.
        profileUserImage.setVisibility(View.GONE);

    }
    private void showIncompleteProfile(){
            incompleteProfile.setVisibility(View.VISIBLE);
            completedProfile.setVisibility(View.GONE);
            // onClick routes completedProfileButton to the profile editor with request code 1111.
            completedProfileButton.setOnClickListener(this);
    }
    private void showCompletedProfile(){

        incompleteProfile.setVisibility(View.GONE);
        completedProfile.setVisibility(View.VISIBLE);
        // Once the profile is complete, the header becomes the tap target for the editor instead
        // of the button.
        showProfileView.setOnClickListener(this);
        showName();
        showPhoto();
    }

    /**
     * Also called from onActivityResult when the editor returns no data, to repaint from stored
     * state. With a photo, the text turns white and sits at the bottom over the image; without
     * one, it turns black and is centered around the placeholder.
     */
    private void showPhoto() {
        if(UserController.getInstance().hasProfileImage(getBaseActivity())){
            profileShowName.setTextColor(Color.WHITE);
            showProfileText.setTextColor(Color.WHITE);
            completedProfile.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            showProfileImage();
        }else{
            profileShowName.setTextColor(Color.BLACK);
            showProfileText.setTextColor(Color.BLACK);
            completedProfile.setGravity(Gravity.CENTER);
            showPlaceHolderImage();
        }
    }

    private void showProfileImage() {
        profilePhoto.setVisibility(View.GONE);
        // Height is still 0 before the first layout pass; posting defers the sizing until after
        // layout, so the 70% height is not computed from 0.
        if (containerLayout.getHeight() == 0) {
            containerLayout.post(new Runnable() {
                @Override
                public void run() {
                    calculateAndShowProfileImage();
                }
            });
        } else {
            calculateAndShowProfileImage();
        }
    }

    private void calculateAndShowProfileImage() {
        FrameLayout.LayoutParams fLayoutParams = (FrameLayout.LayoutParams) profileUserImage.getLayoutParams();
        // The photo takes 70% of the container height, e.g. 800px gives 560px; the width stays as
        // the layout sets it.
        fLayoutParams.height = (int) (containerLayout.getHeight() * 0.7f);
        profileUserImage.setLayoutParams(fLayoutParams);
        profileUserImage.setVisibility(View.VISIBLE);

        String uriImage = UserController.getInstance().getUserImage(getBaseActivity());
        if (uriImage != null && !uriImage.isEmpty()) {
            File f = new File(uriImage);
            // The modification time goes into Glide's cache key, so a replaced file at the same
            // path loads fresh instead of from cache. File.lastModified returns 0 for a path it
            // cannot read; the current time is used then, which makes every such load a cache
            // miss.
            long lastModifiedTime = f.lastModified();
            if (f.lastModified() == 0) {
                lastModifiedTime = System.currentTimeMillis();
            }
            // Glide is given the application context, so the request follows the application's
            // lifecycle rather than this fragment's.
            Glide.with(getBaseActivity().getApplicationContext())
                    .load(Uri.parse(uriImage))
                    .signature(new ObjectKey(f.getPath() + lastModifiedTime))
                    .into(profileUserImage);
        }
    }

    /**
     * Joins name and surnames with a space and skips a null part, e.g. name "X" with null surnames
     * shows "X " with a trailing space, and both null shows an empty string.
     */
    private void showName(){

        StringBuilder fullName = new StringBuilder();
        if(user.getName()!=null){
                fullName.append(user.getName());
                fullName.append(" ");
        }
        if(user.getSurnames()!=null){
            fullName.append(user.getSurnames());
        }

        profileShowName.setVisibility(View.VISIBLE);
        profileShowName.setText(fullName.toString());

    }

    private void addPoints() {
        // When isPans() is true, the number string passes through
        // Utils.replaceDecimalPartInStringNumber; otherwise the Double's own toString is shown,
        // e.g. 12.5 stays "12.5".
        String pointsString = isPans() ? Utils.replaceDecimalPartInStringNumber(String.valueOf(user.getPoints())) : user.getPoints().toString();
        userPoints.setText(pointsString);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int onResLayout() {
        return R.layout.fragment_tu_pans;
    }


    /**
     * Reveals the points row on a later pass of the UI loop rather than inside configView; an
     * exception thrown there is printed, not rethrown.
     */
    private void configMargin() {
        if (getBaseActivity() != null) {
            pointsLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        pointsLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Shared handler for every view registered with this; it does nothing while the fragment has
     * no activity.
     */
    @Override
    public void onClick(View v) {
        if(getBaseActivity()!=null) {
            if (v.getId() == R.id.showProfileView || v.getId() == R.id.completedProfileButton) {
                Intent intent = new Intent(getBaseActivity(), EditProfileActivity.class);
                // Request code 1111 is checked in onActivityResult to repaint the photo after
                // editing.
                startActivityForResult(intent, 1111);
            } else if (v.getId() == R.id.tu_pans_change_points) {
                showChangePointsAlert();
            } else if (v.getId() == R.id.tu_pans_view_card) {
                startActivityForResult(new Intent(getBaseActivity(), UserCardActivity.class),REQUEST_PROMO);
            }
        }
    }

    /**
     * Price of the chosen points is currency * selectedPoints / points of the rate, e.g. 1
     * currency unit per 100 points with 250 points gives 2.5, formatted with two decimals and a
     * euro sign as " (2.50€)" using the default locale's symbols. A null rate, as after a failed
     * rate request, gives an empty suffix.
     */
    private String getConversionRateString(ConversionRate conversionRate, float selectedPoints) {
        if (conversionRate != null) {
            float currency = (conversionRate.getCurrency() * selectedPoints) / conversionRate.getPoints();
            return " (" + new DecimalFormat("##,##0.00€").format(currency) + ")";
        }

        return "";
    }

    /**
     * Step size in slider units, where 100 units make one point: 500 is 5 points and 50 is half a
     * point.
     */
    private int getSteps() {
        if(getBaseActivity().getPansApplication().isPans())
            return 500;
        else
            return 50;
    }

    /**
     * Minimum balance needed for an exchange: 400 or 6 points depending on isPans(), dropping to 1
     * when the stored user's getFirstTimePoints() is true.
     */
    private int getMinPointsToChange() {
        if (getBaseActivity().getPansApplication().isPans())
        {
            if (!UserController.getInstance().getUser(getBaseActivity()).getFirstTimePoints())
            {
                return 400;
            }
            else
            {
                return 1;
            }
        }
        else
        {
            if (!UserController.getInstance().getUser(getBaseActivity()).getFirstTimePoints())
            {
                return 6;
            }
            else
            {
                return 1;
            }
        }
    }

    /**
     * Builds the exchange dialog around a SeekBar whose units are hundredths of a point, so
     * fractional balances fit an int range.
     */
    private void showChangePointsActivity(final ConversionRate conversionRate) {

        final Dialog dialog = new Dialog(getBaseActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_points);

        final SeekBar seekBar = dialog.findViewById(R.id.dialog_change_points_seekbar);

        final TextView selectedPoints = dialog.findViewById(R.id.dialog_change_points_selected_points);
        TextView totalPoints = dialog.findViewById(R.id.dialog_change_points_total_points);

        final Double points = UserController.getInstance().getUser(getBaseActivity()).getPoints();
        // The cast truncates, e.g. 37.5 points gives 3750, and 12.349 gives 1234, dropping the
        // third decimal.
        int pointsToPos = (int) (points * 100);
        seekBar.setMax(pointsToPos);
        // The bar starts halfway, e.g. max 3750 and progress 1875, shown as 18.75 points.
        seekBar.setProgress(pointsToPos / 2);

        float selectedPointsFloat = (pointsToPos / 100.f) / 2;
        selectedPoints.setText(selectedPointsFloat + " " + getString(R.string.promosNewPointsKey) + getConversionRateString(conversionRate, selectedPointsFloat));
        totalPoints.setText(getString(R.string.promosNewPoints2Key) + " " + points + " " + getString(R.string.promosNewPointsKey));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skipped once the activity is gone, since getSteps and getString both need it.
                if (getBaseActivity() != null && !getBaseActivity().isFinishing()) {
                    int steps = getSteps();
                    // Snaps the bar to the nearest multiple of the step. For example, progress
                    // 1730 with step 500 becomes 1500, shown as 15.0 points, and 1800 becomes 2000.
                    // Calling setProgress fires this listener again with the snapped value.
                    int stepsProgress = Math.round((float) progress / steps) * steps;
                    seekBar.setProgress(stepsProgress);

                    float selectedPointsFloat = stepsProgress / 100.F;
                    selectedPoints.setText(selectedPointsFloat + " " + getString(R.string.promosNewPointsKey) + getConversionRateString(conversionRate, selectedPointsFloat));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        dialog.findViewById(R.id.dialog_change_points_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.dialog_change_points_change_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress 0 does nothing and keeps the dialog open; otherwise progress is turned
                // back into points, e.g. 1500 sends 15.0.
                if (seekBar.getProgress() > 0) {
                    changePoints(seekBar.getProgress() / 100.f);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * With a zero balance only a message is shown. Otherwise the conversion rate is fetched first,
     * and the dialog opens either way, with no price suffix if the request fails.
     */
    private void showChangePointsAlert() {
        if (getBaseActivity() != null) {
            Double points = UserController.getInstance().getUser(getBaseActivity()).getPoints();
            if(points == 0){
                GalveDex.showSimpleMessage(getBaseActivity(),getString(R.string.tuPansNoPointsMsgAlertTextKey) );
            }else{
                getBaseActivity().showProgressDialog();
                PromosController.getInstance().getConversionRate(getBaseActivity(), new RestCallback<ConversionRateResponse>() {
                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        if (getBaseActivity() != null) {
                            getBaseActivity().dismissProgressDialog();
                            showChangePointsActivity(null);
                        }
                    }

                    @Override
                    public void success(ConversionRateResponse conversionRateResponse, Response response) {
                        super.success(conversionRateResponse, response);
                        if (getBaseActivity() != null) {
                            getBaseActivity().dismissProgressDialog();
                            showChangePointsActivity(conversionRateResponse.getResponse());
                        }
                    }
                });
            }
        }
    }

    /**
     * Requests the promo list; the callbacks add nothing beyond RestCallback's own handling, and
     * this fragment does not use the result.
     */
    private void refreshPromos() {
        PromosController.getInstance().getPromos(getBaseActivity(), new RestCallback<PromosResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
            }

            @Override
            public void success(PromosResponse promosResponse, Response response) {
                super.success(promosResponse, response);
            }
        });
    }

    /**
     * Tracks the event, then checks the stored balance against getMinPointsToChange before calling
     * the server, e.g. a balance of 5 against a minimum of 6 shows the minimum message and sends
     * no request.
     */
    private void changePoints(float points) {
        if (getBaseActivity() != null) {
            TrackingController.getInstance().trackEvent(getBaseActivity(), TrackingController.EVENT_COUPON_POINTS);
            if (UserController.getInstance().getUser(getBaseActivity()).getPoints() < getMinPointsToChange()) {
                GalveDex.showSimpleMessage(getBaseActivity(), String.format(getString(R.string.promosMinPointsToChangeKey), String.valueOf(getMinPointsToChange())));
                return;
            }
            getBaseActivity().showProgressDialog();
            PromosController.getInstance().changePoints(getBaseActivity(), points, new RestCallback<ChangePointsResponse>() {
                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);

                    if (getBaseActivity() != null) {
                        getBaseActivity().dismissProgressDialog();
                        // A failure caused by an unconfirmed email gets its own alert; every other
                        // failure gets the generic error.
                        if (checkConfirmEmailError()) {
                            showNeedToConfirmEmailAlert(R.string.promosAlertValidateMessageCanjearKey);
                        } else {
                            showErrorMessage(getBaseActivity());
                        }
                    }
                }

                @Override
                public void success(ChangePointsResponse changePointsResponse, Response response) {
                    super.success(changePointsResponse, response);
                    if (getBaseActivity() != null) {
                        getBaseActivity().dismissProgressDialog();
                        refreshPromos();
                        // A returned promo opens as a one-page detail pager with screenshots
                        // disabled; on return, REQUEST_PROMO triggers refreshUser so the new
                        // balance shows.
                        if (changePointsResponse.getResponse().getPromo() != null) {
                            Promo promo = changePointsResponse.getResponse().getPromo();
                            Intent intent = new Intent(getBaseActivity(), ViewPagerDetailActivity.class);
                            ViewPagerControl<Promo> pageControl = new ViewPagerControl<>(0, ViewPagerType.DETAIL_PROMOS, Collections.singletonList(promo));
                            intent.putExtra(ViewPagerDetailActivity.SCREEN_SHOT_ENABLED, false);
                            intent.putExtra(ViewPagerDetailActivity.PAGE_CONTROL_EXTRA, pageControl);
                            startActivityForResult(intent, REQUEST_PROMO);
                        }
                    }
                }
            });
        }
    }

    /**
     * When the editor returns with no data, only the photo is repainted; REQUEST_PROMO reloads the
     * whole user from the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1111){
            if(data==null){
                showPhoto();
            }
        }
        else if(requestCode == REQUEST_PROMO){
            refreshUser();
        }
    }
    /**
     * Fetches user info with the stored token. On success it reconfigures the view and refreshes
     * promos; configView reads the user back from UserController rather than from the response.
     */
    private void refreshUser(){
        if(getBaseActivity()!=null) {
            getBaseActivity().showProgressDialog();
            UserController.getInstance().getUserInfo(getBaseActivity(), UserController.getInstance().getToken(getBaseActivity()), new RestCallback<UserInfoResponse>() {
                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    if (getBaseActivity() != null) {
                        getBaseActivity().dismissProgressDialog();
                        // The kept user, if any, is shown, as offline.
                        if (UserController.getInstance().getUser(getBaseActivity()) != null)
                            configView();
                    }
                }

                @Override
                public void success(UserInfoResponse updateUserResponse, Response response) {
                    super.success(updateUserResponse, response);
                    if (getBaseActivity() != null) {
                        getBaseActivity().dismissProgressDialog();
                    }
                    // Runs even when the activity is gone; configView's own guard then skips the
                    // work.
                    configView();
                    // An exception thrown while starting the promo request is logged, so it does
                    // not break the user refresh.
                    try {
                        refreshPromos();
                    } catch (Exception e) {
                        LogBZ.e("Error refreshing promos");
                    }

                }
            });
        }
    }
    /**
     * When isPans() is true, the underline is a 5dp bar in the toolbar line color; otherwise it is
     * a 10dp stretched drawable looked up by name, left unset when the lookup returns 0.
     */
    private void configUnderlineShowProfile(){
        ImageView underlineShowProfile  = $(R.id.underlineShowProfile);
        ViewGroup.LayoutParams undLayoutParams = underlineShowProfile.getLayoutParams();
        if(isPans()){
            int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            undLayoutParams.height = pixels;
            underlineShowProfile.setLayoutParams(undLayoutParams);
            underlineShowProfile.setBackgroundResource(R.color.toolbar_line);
        } else{
            underlineShowProfile.setScaleType(ImageView.ScaleType.FIT_XY);
            int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            undLayoutParams.height = pixels;
            int id=  Utils.getDrawableResource(getBaseActivity(),"subratllado_ribs");
            if(id!=0)
                underlineShowProfile.setImageResource(id);

        }
    }

}
