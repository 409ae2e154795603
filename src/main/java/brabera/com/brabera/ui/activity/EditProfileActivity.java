/*
 * Edits the signed-in user's profile. configView binds the form views and loads the stored User
 * from UserController, and fillForm copies its values into them. Pickers, dialogs and photo flows
 * then change state held in this activity, which saveProfile writes back onto that User before
 * sending it through UserController.updateUser. Choice fields keep their chosen index in
 * selectedSex, selectedCivilStatus and selectedChildren, where -1 means nothing picked, and a new
 * photo stays in selectedImageUri until a successful save stores it. Camera, gallery and
 * restaurant-list screens are started for a result and routed back through onActivityResult by
 * request code, while logout and unregistration share one chain: server logout, then guest login,
 * then finishing with a result for the caller.
 */
package brabera.com.brabera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.galvedex.GalveDex;
import com.galvedex.LogBZ;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.BaseResponse;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.constants.Constants;
import brabera.com.brabera.controllers.TrackingController;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.model.User;
import brabera.com.brabera.ui.custom_views.PansEditText;
import brabera.com.brabera.ui.fragment.DatePickerFragment;
import brabera.com.brabera.utils.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the click listener for every interactive view in the form and as the date picker's
 * listener, so all of those callbacks land back in this activity.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener, DatePickerFragment.DatePickerListener {

    /**
     * Request code for the restaurant list. It is kept distinct from GALLERY_CODE and CAMERA_CODE
     * so that onActivityResult can tell the three results apart.
     */
    private static final int RESTAURANT_LIST_CODE = 3333;

    /**
     * Profile being edited, taken from UserController in configView. Its fields are overwritten
     * from the form only in saveProfile, except store and store code, which setFavoriteRestaurant
     * copies in directly.
     */
    private User user;
    private ImageView profileUserImage;
    private ImageView profilePhotoPlaceHolder;
    private RelativeLayout editProfileContainer;
    private TextView caption;

    private PansEditText name;
    private PansEditText surname;
    private PansEditText birthday;
    private PansEditText sex;
    private PansEditText civilStatus;
    private PansEditText children;
    private PansEditText phone;
    private PansEditText postCode;
    private PansEditText password;
    private PansEditText favoriteRestaurant;
    private TextView tuPansEditVersionTextTextKey;

    /**
     * Birthday that was chosen or loaded from the user. It is kept as a Date so it can be
     * formatted one way for display and another way when saved.
     */
    private Date birthdaySelected;
    private String[] sexValues;
    private String[] civilStatusValues;
    private String[] childrenValues;
    /**
     * Each index points into the matching values array, or is -1 while nothing is chosen.
     * saveProfile writes sex and civil status only when their index is above -1; for example,
     * picking the second civil status gives 1, which is saved as the string "1".
     */
    private int selectedCivilStatus = -1;
    private int selectedSex = -1;
    private int selectedChildren = -1;

    private static final int GALLERY_CODE = 1111;
    private static final int CAMERA_CODE = 2222;

    /**
     * URI of a photo picked in this session. It takes precedence over the stored image when
     * displayed and is handed to UserController only after a successful profile update.
     */
    private Uri selectedImageUri;
    /**
     * Destination URI given to the camera in openCamera and read back when the camera result
     * arrives.
     */
    private Uri localImageUri;
    /**
     * Result extra key, set to true only when logout completes with a successful guest login.
     */
    public static final String LOGOUT = "result_logout";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initPickersValues must run before fillForm, because fillForm indexes sexValues and
        // civilStatusValues. fillForm also reads user and the form views, which configView sets.
        initPickersValues();
        fillForm();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void configView() {
        // Every other method reads this instance, so later edits and the final save all act on the
        // same User object.
        user = UserController.getInstance().getUser(this);
        setToolbarTitle(getString(R.string.tabbarItem1TextKey));

        // Both toolbar buttons send clicks to onClick, where the left one cancels with
        // RESULT_CANCELED and the right one validates and saves.
        showLeftButton(getString(R.string.tuPansCancelTitleTextKey).toUpperCase(), this);
        showRightButton(getString(R.string.tuPansSaveTitleTextKey), this);

        TextView logout = $(R.id.edit_profile_logout);
        logout.setText(logout.getText().toString().toUpperCase());
        logout.setOnClickListener(this);
        
        TextView unregister = $(R.id.edit_profile_unregister);
        unregister.setOnClickListener(this);

        profileUserImage = $(R.id.profileUserImage);
        profilePhotoPlaceHolder = $(R.id.profilePhotoPlaceHolder);
        editProfileContainer = $(R.id.edit_profile_container);
        caption = $(R.id.caption);

        // This call needs profileUserImage, profilePhotoPlaceHolder, editProfileContainer and
        // caption, so it must come after they are bound.
        showPhoto();

        name = $(R.id.edit_profile_name);
        surname = $(R.id.edit_profile_surname);

        birthday = $(R.id.edit_profile_birthdate);
        birthday.setOnClickListener(this);

        sex = $(R.id.edit_profile_sex);
        sex.setOnClickListener(this);

        civilStatus = $(R.id.edit_profile_civil_status);
        civilStatus.setOnClickListener(this);

        children = $(R.id.edit_profile_children);
        children.setOnClickListener(this);

        phone = $(R.id.edit_profile_phone);
        postCode = $(R.id.edit_profile_post_code);

        password = $(R.id.edit_profile_password);
        // The password field only shows a masked placeholder and can't take focus. Changing the
        // password goes through the dialog opened by the change-password view.
        password.getEditText().setFocusable(false);
        password.getEditText().setText("******");
        $(R.id.edit_profile_change_password).setOnClickListener(this);

        $(R.id.edit_profile_change_photo).setOnClickListener(this);

        favoriteRestaurant = $(R.id.edit_profile_fav_store);
        favoriteRestaurant.setOnClickListener(this);

        tuPansEditVersionTextTextKey = $(R.id.tuPansEditVersionApk);
        // Both calls write into views bound just above, so they must stay after those lookups.
        setVersion();
        setFavoriteRestaurant();

        // Pressing Next on the name field moves the keyboard to the surname field. The listener
        // returns false so the default editor action handling still runs.
        name.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        name.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    GalveDex.showKeyboard(EditProfileActivity.this, surname.getEditText());
                }
                return false;
            }
        });

        surname.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Same chaining from phone to post code. Surname and post code end their chains with Done.
        phone.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        phone.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    GalveDex.showKeyboard(EditProfileActivity.this, postCode.getEditText());
                }
                return false;
            }
        });

        postCode.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }


    /**
     * Shows the dark placeholder and the upload caption only when there is neither a stored
     * profile image nor a photo picked in this session. Otherwise it switches to the white overlay
     * and loads the image.
     */
    private void showPhoto(){
        if (!UserController.getInstance().hasProfileImage(this) && selectedImageUri==null){
            profilePhotoPlaceHolder.setImageResource(R.drawable.profle_photo_black);
            caption.setText(R.string.tu_pans_edit_upload_foto);
            caption.setTextColor(Color.BLACK);
        }else{
            showProfilePhoto();
        }

    }

    /**
     * Also reached from loadImageUrl, so a newly picked photo swaps the caption and icon even when
     * no stored image existed.
     */
    private void showProfilePhoto(){
        profilePhotoPlaceHolder.setImageResource(R.drawable.profile_photo_white);
        caption.setText(getString(R.string.tuPansEditChangeImageTextKey));
        caption.setTextColor(Color.WHITE);
        calculateProfileImage();
    }

    /**
     * The image height depends on the container's height, which is 0 before the first layout pass.
     * Posting the work to the container's queue runs it after layout, so the height is real.
     */
    private void calculateProfileImage() {
        if (editProfileContainer.getHeight() == 0) {
            editProfileContainer.post(new Runnable() {
                @Override
                public void run() {
                    calculateProfileImageHeight();
                }
            });

        } else {
            calculateProfileImageHeight();
        }

    }

    private void calculateProfileImageHeight() {
        // The image takes 60 percent of the container height; for example, a 1000 px container
        // gives a 600 px image. The cast drops any fraction.
        float calculatedHeight = this.editProfileContainer.getHeight() * 0.6F;
        ViewGroup.LayoutParams params = profileUserImage.getLayoutParams();
        params.height = (int) calculatedHeight;
        profileUserImage.setLayoutParams(params);
        profileUserImage.setVisibility(View.VISIBLE);

        Uri profileURI;
        // A photo picked in this session wins over the stored image URI.
        if (selectedImageUri!=null) {
            profileURI = selectedImageUri;
        } else {
            String userImage = UserController.getInstance().getUserImage(this);
            profileURI = Uri.parse(userImage);
        }

        // The isFinishing check stops the image from loading into a view of an activity that is
        // closing. Glide is given the application context rather than the activity.
        if (profileURI != null && !isFinishing()) {
            // Glide's cache key combines the file path with its last-modified time. Overwriting
            // the same file name with a new photo therefore yields a new key and a fresh load
            // instead of the cached old bitmap.
            File imageFile = new File(profileURI.getPath());
            long timestamp = imageFile.lastModified();
            // lastModified returns 0 when the path doesn't name an existing file. The current time
            // then makes the key unique for each load, so nothing stale is reused.
            if (imageFile.lastModified() == 0l) {
                timestamp = System.currentTimeMillis();
            }
            Glide.with(getApplicationContext())
            .load(profileURI)
            .signature(new ObjectKey(imageFile.getPath() + timestamp))
            .into(profileUserImage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GALLERY_CODE:
                // The picked image is decoded to a bitmap, re-encoded as JPEG into this activity's
                // own cache file, and displayed from that file URI, so later steps don't depend on
                // the gallery's URI. Any failure is logged and the current photo stays.
                if (resultCode == Activity.RESULT_OK && data!=null) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        File file = createImageFileFolder();
                        if (file!=null) {
                            saveImgInFile(bitmap, file);
                            loadImageUrl(Uri.fromFile(file).toString());
                        }
                    } catch (Exception e) {
                        LogBZ.printStackTrace(e);
                    }
                }
                break;
            case CAMERA_CODE:
                // The camera writes straight to localImageUri, which was given as EXTRA_OUTPUT, so
                // the result intent isn't read here.
                if (resultCode == RESULT_OK) {
                    try {
                        loadImageUrl(localImageUri.toString());
                    } catch (Exception e) {
                        LogBZ.e(e.getLocalizedMessage());
                    }
                }
                break;
            case RESTAURANT_LIST_CODE:
                // The stored user is re-read from UserController to pick up the restaurant choice.
                if (resultCode == Activity.RESULT_OK) {
                    setFavoriteRestaurant();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads a fresh copy of the stored user rather than this.user, so a choice stored through
     * UserController is picked up. Store and store code are copied into this.user only when both
     * are non-null and non-empty; otherwise the field is cleared and this.user keeps its values.
     */
    private void setFavoriteRestaurant(){
        User user = UserController.getInstance().getUser(this);
        if ((user.getStore()!=null && !user.getStore().equals("")) && (user.getStoreCode()!=null && !user.getStoreCode().equals(""))){
            favoriteRestaurant.getEditText().setText(user.getStore());
            this.user.setStore(user.getStore());
            this.user.setStoreCode(user.getStoreCode());
        }else{
            favoriteRestaurant.getEditText().setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; unknown ids are ignored.
        switch (v.getId()) {
            case R.id.toolbar_left_button:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.toolbar_right_button:
                // The save event is tracked on every tap, before validation decides whether
                // anything is sent.
                TrackingController.getInstance().trackEvent(this, TrackingController.EVENT_SAVE_PROFILE);
                if (validateUserProfile()) {
                    saveProfile();
                }
                break;
            case R.id.edit_profile_logout:
                askLogout();
                break;
            case R.id.edit_profile_birthdate:
                showBirthdayPicker();
                break;
            case R.id.edit_profile_sex:
                showSexPicker();
                break;
            case R.id.edit_profile_civil_status:
                showCivilStautsPicker();
                break;
            case R.id.edit_profile_children:
                showChildrenPicker();
                break;
            case R.id.edit_profile_change_password:
                showChangePasswordDialog();
                break;
            case R.id.edit_profile_change_photo:
                showPhotoChooser();
                break;
            case R.id.edit_profile_fav_store:
                showList();
                break;
            case R.id.edit_profile_unregister:
                unregisterAccount();
                break;
            default:
                break;
        }
    }

    /**
     * Array positions are the values stored on the user: sex and civil status are saved as the
     * index string. Index 0 is the entry that gets the man or married icon in fillForm and
     * showChooserPicker.
     */
    private void initPickersValues() {
        sexValues = new String[]{
                getString(R.string.tuPansEditSexManTextKey),
                getString(R.string.tuPansEditSexWomenTextKey)
        };
        civilStatusValues = new String[]{
                getString(R.string.tuPansEditStatusCivilMarriedTextKey),
                getString(R.string.tuPansEditStatusCivilSingleTextKey)
        };

        // Children are stored as the chosen text, not the index; for example, picking position 11
        // sets the field to "10+".
        childrenValues = new String[]{
                "0",
                "1",
                "2",
                "3",
                "4",
                "5",
                "6",
                "7",
                "8",
                "9",
                "10",
                "10+",
        };
    }

    private void showList(){
        Intent i = new Intent(EditProfileActivity.this, RestaurantsListActivity.class);
        // The result comes back to onActivityResult under RESTAURANT_LIST_CODE.
        startActivityForResult(i, RESTAURANT_LIST_CODE);
    }

    /**
     * Sex and civil status are stored as index strings, which are parsed back here to pick the
     * label and icon. A null or non-numeric value, or an index outside the array, throws, is
     * printed, and leaves that field's text blank.
     */
    private void fillForm() {
        name.getEditText().setText(user.getName());
        surname.getEditText().setText(user.getSurnames());
        birthdaySelected=user.getBirthDate();
        if (birthdaySelected!=null) {
            birthday.getEditText().setText(GalveDex.dateToString(birthdaySelected, Constants.EDIT_PROFILE_VIEW_DATE_FORMAT));
        }
        try {
            selectedSex = Integer.parseInt(user.getSex());
            // The three leading spaces match the padding showChooserPicker adds after a pick.
            sex.getEditText().setText("   "+sexValues[selectedSex]);
            sex.getEditText().setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(selectedSex == 0 ? R.drawable.tu_hombre_btn_on : R.drawable.tu_mujer_btn_on),
                    null, null, null);

        }catch (Exception ex){
            ex.printStackTrace();
        }
        try {
            selectedCivilStatus = Integer.parseInt(user.getCivilStatus());
            civilStatus.getEditText().setText("   "+civilStatusValues[selectedCivilStatus]);
            civilStatus.getEditText().setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(selectedCivilStatus == 0 ? R.drawable.tu_casado_btn_on : R.drawable.tu_soltero_btn_on),
                    null, null, null);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Children, phone and post code are plain text, copied as stored.
        children.getEditText().setText(user.getChildren());
        phone.getEditText().setText(user.getPhone());
        postCode.getEditText().setText(user.getPostCode());
    }

    private void saveProfile() {
        // This is true only when the stored name is still empty and isPans() is false; for
        // example, an empty name with isPans() false gives true. It must be computed before the
        // name is overwritten from the form, since afterwards the name would no longer be empty.
        final boolean isRibsFirstTime = (!(user.getName().length() < 1) || getPansApplication().isPans()) ? false : true;

        // Form values overwrite the user in place. Birthday, sex and civil status keep their old
        // values when nothing was chosen.
        user.setName(name.getEditText().getText().toString());
        user.setSurname(surname.getEditText().getText().toString());
        if (birthdaySelected!=null) {
            // Saved in the storage format, which can differ from the display format used in the
            // field.
            user.setBirthday(GalveDex.dateToString(birthdaySelected, Constants.PROFILE_KEY_DATE_FORMAT));
        }
        if (selectedSex > -1) {
            user.setSex(""+selectedSex);
        }
        if (selectedCivilStatus > -1) {
            user.setCivilStatus(""+selectedCivilStatus);
        }
        user.setChildren(children.getEditText().getText().toString());
        user.setPhone(phone.getEditText().getText().toString());
        user.setPostCode(postCode.getEditText().getText().toString());

        // The progress dialog is dismissed in both callbacks. A failure leaves the activity open
        // with the form as it was, although the user object has already been changed.
        showProgressDialog();
        UserController.getInstance().updateUser(this, user, new RestCallback<UserInfoResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                dismissProgressDialog();
                showErrorMessage(EditProfileActivity.this);
            }

            @Override
            public void success(UserInfoResponse userResponse, Response response) {
                super.success(userResponse, response);

                dismissProgressDialog();

                // The new photo is stored only after the server accepted the profile, so a failed
                // save leaves the stored image unchanged.
                if(selectedImageUri !=null) {
                    UserController.getInstance().saveUserImage(EditProfileActivity.this, selectedImageUri);
                }

                // RESULT_OK is set before the optional dialog, so the caller sees it whichever
                // path finishes the activity.
                setResult(Activity.RESULT_OK);

                // On first completion a message is shown, and the activity finishes only when its
                // button is pressed; otherwise it finishes at once.
                if(isRibsFirstTime) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditProfileActivity.this);
                    dialogBuilder.setMessage(getString(R.string.completeRibsProfilePoints))
                            .setPositiveButton(getString(R.string.tuPansNoPointsOkButtonAlertKey), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
                    AlertDialog alert = dialogBuilder.create();
                    alert.show();
                } else {
                    finish();
                }
            }
        });
    }

    private void showBirthdayPicker() {
        // Earliest selectable date: same day and month in the year 1900
        Calendar minDateCalendar = Calendar.getInstance();
        int currentYear = minDateCalendar.get(Calendar.YEAR);
        // Subtracting the year difference moves today's date back to the year 1900, e.g. the
        // current date in 2024 becomes the same day in 1900.
        minDateCalendar.add(Calendar.YEAR, 1900 - currentYear);

        // Preselects the stored birthday, or today when none is set, together with the 1900 lower
        // bound computed above.
        Calendar selectedCalendar = Calendar.getInstance();
        if (birthdaySelected != null) {
            selectedCalendar.setTime(birthdaySelected);
        }

        DatePickerFragment datePicker = DatePickerFragment.newInstance(selectedCalendar,
                minDateCalendar.getTimeInMillis(), DatePickerFragment.NO_VALUE, this);
        datePicker.show(getSupportFragmentManager(), DatePickerFragment.TAG);
    }

    private void showSexPicker() {
        showChooserPicker(sexValues,selectedSex, sex);
    }

    private void showCivilStautsPicker() {
        showChooserPicker(civilStatusValues, selectedCivilStatus, civilStatus);
    }

    private void showChildrenPicker() {
        showChooserPicker(childrenValues, selectedChildren, children);
    }

    /**
     * Shared single-choice dialog, where selected is the index to pre-check and -1 checks nothing.
     * The chosen label goes into the field first, then the view id decides which index to update,
     * so a view other than sex, civilStatus or children would show the label without remembering
     * the choice.
     */
    private void showChooserPicker(final String[] values, int selected, final PansEditText view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(values, selected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.getEditText().setText(values[which]);

                if(view.getId() == R.id.edit_profile_sex) {
                    selectedSex = which;
                    // Rewrites the text just set with three leading spaces, matching fillForm, and
                    // sets the icon for index 0 or for the other entry.
                    sex.getEditText().setText("   "+sex.getEditText().getText().toString());
                    sex.getEditText().setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(which == 0 ? R.drawable.tu_hombre_btn_on : R.drawable.tu_mujer_btn_on),
                            null, null, null);

                } else if(view.getId() == R.id.edit_profile_civil_status) {
                    selectedCivilStatus = which;
                    civilStatus.getEditText().setText("   "+civilStatus.getEditText().getText().toString());
                    civilStatus.getEditText().setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(which == 0 ? R.drawable.tu_casado_btn_on : R.drawable.tu_soltero_btn_on),
                            null, null, null);
                } else if(view.getId() == R.id.edit_profile_children) {
                    // For children the index is kept only to pre-check the dialog next time; the
                    // saved value is the field text.
                    selectedChildren = which;
                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Builds three password inputs stacked in a vertical layout, all sharing one typeface and one
     * set of layout params.
     */
    private void showChangePasswordDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        //Configures dialog
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        // The typeface path comes from a string resource and is loaded from the app assets.
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), getString(R.string.editTextTypeface));

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        //Current Password
        final EditText currentPassword = new EditText(this);
        currentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        currentPassword.setHint(R.string.tuPansEditChangePasswordAlertPlaceholder1TextKey);
        currentPassword.setTypeface(tf);
        currentPassword.setTransformationMethod(new PasswordTransformationMethod());
        currentPassword.setTextSize(16);
        ll.addView(currentPassword,params);

        //New Password
        final EditText newPassword = new EditText(this);
        newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPassword.setHint(R.string.tuPansEditChangePasswordAlertPlaceholder2TextKey);
        newPassword.setTypeface(tf);
        newPassword.setTransformationMethod(new PasswordTransformationMethod());
        newPassword.setTextSize(16);
        ll.addView(newPassword,params);

        //Confirm New Password
        final EditText confirmNewPassword = new EditText(this);
        confirmNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmNewPassword.setHint(R.string.tuPansEditChangePasswordAlertPlaceholder2TextKey);
        confirmNewPassword.setTypeface(tf);
        confirmNewPassword.setTransformationMethod(new PasswordTransformationMethod());
        confirmNewPassword.setTextSize(16);
        ll.addView(confirmNewPassword,params);

        alert.setView(ll);

        alert.setTitle(R.string.tuPansEditChangePasswordAlertTitleTextKey);
        alert.setPositiveButton(R.string.tuPansEditAlertChangePasswordOkTextKey, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Checks run in order and stop at the first failure: current password at least 6
                // characters, then new password at least 6, then new equal to confirm. For
                // example, "abc" as the current password shows the length message even if the
                // others also mismatch. Only when all three pass is the request sent.
                dialog.dismiss();
                if (currentPassword.length() < 6){
                    showMessage(getString(R.string.alertErrorMsgPasswordTextKey));
                } else if (newPassword.length() < 6){
                    showMessage(getString(R.string.alertErrorMsgPasswordTextKey));
                } else if (!newPassword.getText().toString().equals(confirmNewPassword.getText().toString())){
                    showMessage(getString(R.string.alertErrorMsgPasswordsTextKey));
                } else {
                    changePassword(currentPassword.getText().toString(), newPassword.getText().toString(), confirmNewPassword.getText().toString());

                }
            }
        });

        alert.setNegativeButton(R.string.tuPansEditChangePasswordAlertCancelTextKey, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.create().show();
    }

    /**
     * Sends all three values to UserController. On success the activity only shows a confirmation
     * and stays open.
     */
    private void changePassword(String currentPassword, String newPassword, String confirmNewPassword) {
        showProgressDialog();
        UserController.getInstance().changePassword(this, currentPassword, newPassword, confirmNewPassword, new RestCallback<BaseResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                dismissProgressDialog();
                showErrorMessage(EditProfileActivity.this);
            }

            @Override
            public void success(BaseResponse changePasswordResponse, Response response) {
                super.success(changePasswordResponse, response);
                dismissProgressDialog();
                showMessage(getString(R.string.tuPansEditAlertChangePasswordTextKey));
            }
        });
    }

    /**
     * Confirming logs out without unregistering; cancelling only closes the dialog.
     */
    private void askLogout() {
        Utils.showAlertWithTitle(this, Utils.addBoldToStringRes(this, R.string.tuPansEditLogoutTitleTextKey), getString(R.string.tuPansLogoutAlertTextKey), getString(R.string.tuPansEditLogoutTitleTextKey), getString(R.string.tuPansCancelTitleTextKey),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout(false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * isUnregister is true for account deletion; it also resets tracking before the server logout.
     * A false value is a plain logout.
     */
    private void logout(final boolean isUnregister) {
        showProgressDialog();
        if(isUnregister){
            TrackingController.getInstance().reset(this);
        }
        // The server logout runs first, and a guest session is requested only if it succeeds. A
        // logout failure shows an error and leaves the activity open.
        UserController.getInstance().logout(EditProfileActivity.this, isUnregister, new RestCallback<BaseResponse>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                dismissProgressDialog();
                showErrorMessage(EditProfileActivity.this);
            }

            @Override
            public void success(BaseResponse baseResponse, Response response) {
                super.success(baseResponse, response);

                // The activity finishes with RESULT_OK whether or not the guest login succeeds.
                // The LOGOUT extra and the logout event are added only on success.
                UserController.getInstance().loginGuestUser(EditProfileActivity.this, new RestCallback<UserInfoResponse>() {
                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        dismissProgressDialog();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void success(UserInfoResponse loginResponse, Response response) {
                        super.success(loginResponse, response);
                        dismissProgressDialog();

                        TrackingController.getInstance().trackEvent(EditProfileActivity.this, TrackingController.EVENT_LOGOUT);
                        Intent result = new Intent();
                        result.putExtra(LOGOUT, true);

                        setResult(Activity.RESULT_OK, result);
                        finish();

                    }
                });
            }
        });
    }

    private void showPhotoChooser() {

        // Item order fixes the dispatch below: position 0 opens the camera and position 1 the
        // gallery.
        final CharSequence[] items = {getString(R.string.tuPansEditAddPhotoTitleTextkey),
                getString(R.string.tuPansEditSelectPhotoTitleTextKey)};

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(Utils.addBoldToStringRes(this, R.string.tuPansEditChangeImageTextKey));
        alert.setCancelable(true);

        alert.setNegativeButton(getString(R.string.tuPansCancelTitleTextKey), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        alert.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        openCamera();
                        break;

                    case 1:
                        openGallery();
                        break;

                    default:
                        break;
                }
            }
        });

        alert.show();
    }

    /**
     * Uses the same file name on every call for a given client, in the external cache dir. An old
     * file is deleted first so that createNewFile can succeed. Returns null if the file can't be
     * created, and callers then skip the action.
     */
    private File createImageFileFolder() throws IOException {
        // Create an image file name
        File imageFile = new File(getExternalCacheDir(), "profile_"+user.getClient() + ".jpg");
        if (imageFile.exists()) {
            imageFile.delete();
        }
        if (imageFile.createNewFile()) {
            return imageFile;
        }
        return null;
    }

    private void openCamera(){
        try {
            File photoFile = createImageFileFolder();
            if (photoFile != null) {
                // The URI is kept in a field because the camera's result intent doesn't carry it
                // back. EXTRA_OUTPUT tells the camera to write the full image to it.
                localImageUri = getImageFileUriByOsVersion(photoFile);
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, localImageUri);
                startActivityForResult(takePictureIntent, CAMERA_CODE);
            }
        } catch (IOException e) {
            LogBZ.e(e.getLocalizedMessage());
        }
    }

    private Uri getImageFileUriByOsVersion(File photoFile) {
        Uri photoURI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String provider = "es.eatout.appribs.fileProvider";
            photoURI = FileProvider.getUriForFile(getApplicationContext(), provider, photoFile);
        } else {
            photoURI = Uri.fromFile(photoFile);
        }
        return photoURI;
    }


    private void openGallery(){
        Intent openGallery;
        // The result comes back under GALLERY_CODE, with the picked image URI in the intent data.
        openGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(openGallery, GALLERY_CODE);
    }

    /**
     * Marks the image as picked in this session, which switches the display to it. It is stored
     * only by a successful saveProfile.
     */
    private void loadImageUrl(String imageUri){
        selectedImageUri = Uri.parse(imageUri);
        showProfilePhoto();
    }


    @Override
    public void onDatePicked(Calendar startDate) {
        // The field shows the view format, and saveProfile reformats the same Date for storage.
        birthdaySelected=startDate.getTime();
        birthday.getEditText().setText(GalveDex.dateToString(birthdaySelected, Constants.EDIT_PROFILE_VIEW_DATE_FORMAT));
    }

    @Override
    public void onDatePickerDismissed() {
    }

    /**
     * Collects every missing field instead of stopping at the first, prefixing each message with a
     * newline, and replaceFirst strips the leading one. For example, an empty name and phone give
     * the two messages on two lines with no blank first line. Returns true only when nothing was
     * added.
     */
    public Boolean validateUserProfile() {
        String error = "";

        if(name == null || name.getEditText().getText().toString().isEmpty()) {
            error += "\n" + getBaseContext().getString(R.string.profileValidationNameField);
        }

        if(surname == null || surname.getEditText().getText().toString().isEmpty()) {
            error += "\n" + getBaseContext().getString(R.string.profileValidationSurnameField);
        }

        if(birthday == null || birthday.getEditText().getText().toString().isEmpty()) {
            error += "\n" + getBaseContext().getString(R.string.profileValidationBirthdayField);
        }

        if( sex == null || sex.getEditText().getText().toString().isEmpty()) {
            error += "\n" + getBaseContext().getString(R.string.profileValidationSexField);
        }

        if( civilStatus == null || civilStatus.getEditText().getText().toString().isEmpty()) {
            error+= "\n" + getBaseContext().getString(R.string.profileValidationCivilStatus);
        }

        if( children == null ||  children.getEditText().getText().toString().isEmpty()) {
            error+= "\n" + getBaseContext().getString(R.string.profileValidationHijos);
        }

        if( phone == null ||  phone.getEditText().getText().toString().isEmpty()) {
            error+= "\n" + getBaseContext().getString(R.string.profileValidationPhoneField);
        }

        if(postCode == null || postCode.getEditText().getText().toString().isEmpty()) {
            error+= "\n" + getBaseContext().getString(R.string.profileValidationPostalCode);
        }

        // The favourite restaurant is required only when isPans() is false.
        if(!getPansApplication().isPans()) {
            if(favoriteRestaurant==null || favoriteRestaurant.getEditText().getText().toString().isEmpty()) {
                error+= "\n" + getBaseContext().getString(R.string.profileValidationFavStore);
            }
        }

        // All checks share one dialog, and returning false keeps saveProfile from running until
        // the user fixes the form.
        if(!error.isEmpty()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.profileValidationAlertTitle);
            dialogBuilder.setMessage(error.replaceFirst("\n",""));

            dialogBuilder.setPositiveButton(R.string.profileValidationAlertButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = dialogBuilder.create();
            alert.show();

            return false;
        }

        return true;
    }

    /**
     * Shows the version label and versionName joined by a space. If the package lookup fails, the
     * trace is printed and the text is left as it was.
     */
    public void setVersion() {
        PackageManager manager = getApplicationContext().getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);

            String version=getString(R.string.tuPansVersion);
            tuPansEditVersionTextTextKey.setText(String.format("%s %s", version, info.versionName));


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the file with the bitmap as JPEG at quality 90 out of 100.
     * calculateProfileImageHeight then builds a new cache key from the changed modification time.
     */
    private void saveImgInFile(Bitmap bitmap, File imageFile) throws IOException {
        FileOutputStream out = new FileOutputStream(imageFile);
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        out.flush();
        out.close();
    }

    /**
     * Confirming calls logout(true), which resets tracking and passes the unregister flag to the
     * server logout before the guest login. Cancelling only closes the dialog.
     */
    private void unregisterAccount() {
        Utils.showAlertWithTitle(this, Utils.addBoldToStringRes(this, R.string.tu_pans_unregister_button),
                getString(R.string.tu_pans_unregister_alert),
                getString(R.string.tu_pans_unregister_alert_positive),
                getString(R.string.tu_pans_unregister_alert_negative),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout(true);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

}
