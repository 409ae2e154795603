/*
 * Builds the home screen: a horizontal carousel of promotions, a pager of innovations, info and
 * contact buttons, and ad content from the EMMA SDK. onCreateOnlyOne starts the promo and
 * innovation requests. The views are built only in their success or failure callbacks, once the
 * results sit in the fields listPromos and listInnovations. A promo tap opens a detail pager if
 * the user may see logged-in sections; otherwise it opens an access screen, and an OK result from
 * that screen reloads the promos. On the isPans variant the carousel is taller and a native ad is
 * requested, which arrives through onReceived; a banner is requested on every variant.
 */
package brabera.com.brabera.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galvedex.BZScreenHelper;
import com.galvedex.GalveDex;
import com.galvedex.LogBZ;

import io.emma.android.EMMA;
import io.emma.android.enums.CommunicationTypes;
import io.emma.android.interfaces.EMMANativeAdInterface;
import io.emma.android.model.EMMABannerParams;
import io.emma.android.model.EMMACampaign;
import io.emma.android.model.EMMAInAppRequest;
import io.emma.android.model.EMMANativeAd;
import io.emma.android.model.EMMANativeAdField;
import io.emma.android.model.EMMANativeAdRequest;

import java.util.ArrayList;
import java.util.List;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.BaseFragment;
import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.InnovationsResponse;
import brabera.com.brabera.api.requestResponse.promos.PromosResponse;
import brabera.com.brabera.controllers.InnovationsController;
import brabera.com.brabera.controllers.PromosController;
import brabera.com.brabera.controllers.TrackingController;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.enums.ViewPagerType;
import brabera.com.brabera.model.Innovation;
import brabera.com.brabera.model.Promo;
import brabera.com.brabera.model.ViewPagerControl;
import brabera.com.brabera.ui.activity.AccessActivity;
import brabera.com.brabera.ui.activity.ContactActivity;
import brabera.com.brabera.ui.activity.ViewPagerDetailActivity;
import brabera.com.brabera.ui.adapter.HomePromosAdapter;
import brabera.com.brabera.ui.adapter.InnovationsAdapter;
import brabera.com.brabera.ui.custom_views.HomeTabBar;
import brabera.com.brabera.ui.custom_views.PansViewPager;
import brabera.com.brabera.utils.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends BaseFragment implements EMMANativeAdInterface {

    /**
     * Request code for the promo detail screen; onActivityResult acts only on
     * AccessActivity.ACCESS_REQUEST, so a result returned under this code causes no reload.
     */
    private static final int REQUEST_PROMO = 2222;
    private RecyclerView recyclerListView;
    private PansViewPager viewPagerInnovations;
    private HomePromosAdapter homePromosAdapter;
    private InnovationsAdapter homeInnovationsAdapter;
    private List<Promo> listPromos;
    private List<Innovation> listInnovations;
    private Button infoButton;
    private Button closeInfoButton;
    private Button contactButton;

    /**
     * Tab bar passed in from outside through setReferencedHomeTabBar; it may stay null, so every
     * use here checks it first.
     */
    private HomeTabBar referencedHomeTabBar;
    private float ratioRecyclerHome = 0.30f;  //Por defecto vale este; con isPans() cambia
    /**
     * Count of consecutive promo load failures that qualified for a retry; onPromosFailure raises
     * it and a successful load sets it back to 0.
     */
    private int primeraVez = 0;
    /**
     * Screen width in pixels, read once in onCreateOnlyOne; it stays 0 if the activity was missing
     * or finishing then, and that makes the carousel height 0.
     */
    private int screenWidth = 0;
    /**
     * Last ad delivered to onReceived; showNativeAd and its click listener both read this field.
     */
    private EMMANativeAd nativeAd;
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int onResLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void onCreateOnlyOne() {

        // Width and ratio are set before the promo request starts because
        // showRecyclerListWithPromotions, run from that request's callback, derives the carousel
        // height from both.
        if(this.getBaseActivity()!= null && !this.getBaseActivity().isFinishing()) {
            screenWidth = GalveDex.getScreenWidht(this.getBaseActivity());
        }
        if(isPans()) {
            ratioRecyclerHome = 0.45f;
        }
        // Both loads are asynchronous, so the carousel and the pager are only built when their
        // requests answer.
        setPromoScroll();
        setInnovationViewPager();
        requestNativeAd();
        requestBanner();
    }

    private void setPromoScroll() {
        initializePromosForCarousel();
    }

    private void setInnovationViewPager() {
        initializeInnovationsForViewPager();
    }

    private void showRecyclerListWithPromotions() {
        // Called from both promo callbacks, so after a failure the carousel is still built, with
        // an empty list.
        recyclerListView = $(R.id.recycler_list_view_home_custom_promos);

        homePromosAdapter = new HomePromosAdapter(getBaseActivity());

        LinearLayoutManager llm = new LinearLayoutManager(getBaseActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerListView.setLayoutManager(llm);

        homePromosAdapter.setListPromotions(listPromos);
        homePromosAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserController.getInstance().canUserSeeLoggedSection(getBaseActivity())) {
                    TrackingController.getInstance().trackEvent(getBaseActivity(), TrackingController.EVENT_PROMOS_LOGIN);
                    Intent intent = new Intent(getBaseActivity(), ViewPagerDetailActivity.class);
                    // The tag of the clicked view is looked up in listPromos to give the starting
                    // page; indexOf gives -1 when the tag is not in the list. The detail pager
                    // receives the whole list, so swiping moves through the other promos.
                    ViewPagerControl<Promo> viewpagerPageControl = new ViewPagerControl<>(listPromos.indexOf(v.getTag()), ViewPagerType.DETAIL_PROMOS, listPromos);
                    intent.putExtra(ViewPagerDetailActivity.SCREEN_SHOT_ENABLED, false);
                    intent.putExtra(ViewPagerDetailActivity.PAGE_CONTROL_EXTRA, viewpagerPageControl);
                    startActivityForResult(intent, REQUEST_PROMO);
                } else {
                    // onActivityResult reloads the promos when this request returns RESULT_OK.
                    startActivityForResult(new Intent(getBaseActivity(), AccessActivity.class), AccessActivity.ACCESS_REQUEST);
                }
            }
        });

        recyclerListView.setAdapter(homePromosAdapter);
        // Height scales with screen width: 1080 px wide gives 1080 * 0.30 = 324 px, or 1080 * 0.45
        // = 486 px on the isPans variant; the cast drops any fraction.
        int height = (int) (screenWidth * ratioRecyclerHome);
        homePromosAdapter.setContainerHeight(height);
    }

    public void showViewPagerWithInnovations() {
        viewPagerInnovations = $(R.id.viewPagerInnovations);

        viewPagerInnovations.setIndicatorVisibility(true);

        // Any exception while building or attaching the adapter, such as a null activity with no
        // fragment manager to supply, hides the pager instead of ending the app.
        try {
            homeInnovationsAdapter = new InnovationsAdapter(this.getBaseActivity().getSupportFragmentManager(), listInnovations);
            viewPagerInnovations.setContext(this.getBaseActivity());
            viewPagerInnovations.setAdapter(homeInnovationsAdapter);
        } catch (Exception e) {
            viewPagerInnovations.setVisibility(View.GONE);
        }

    }

    private void initializePromosForCarousel() {
        PromosController.getInstance().getPromos(this.getBaseActivity(), new RestCallback<PromosResponse>() {

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                listPromos = new ArrayList<>();

                if (getBaseActivity() != null) {
                    showRecyclerListWithPromotions();
                    // A retry is attempted only when checkConfirmEmailError returns false and the
                    // server answered with a status other than 404. Errors with no response, such
                    // as a lost connection, do not retry. Example: a 500 goes on to
                    // onPromosFailure, while a 404 stops here.
                    if (!checkConfirmEmailError()) {
                        if (error.getResponse() != null && error.getResponse().getStatus() != 404) {
                            onPromosFailure();
                        }
                    }
                }
            }

            @Override
            public void success(PromosResponse promoResponse, Response response) {
                super.success(promoResponse, response);
                if (promoResponse != null && getBaseActivity() != null) {
                    primeraVez = 0;
                    LogBZ.d("Promotions downloaded successfully. Size: " + promoResponse.getPromos().size());
                    listPromos = new ArrayList<>();
                    for (Promo promo : promoResponse.getPromos()) {
                        // Promos whose origen is 1 are left out of the carousel; all others keep
                        // the order they have in the response.
                        if (promo.getOrigen() != 1) {
                            listPromos.add(promo);
                        }
                    }
                    showRecyclerListWithPromotions();
                }
            }
        });
    }

    private void onPromosFailure() {
        primeraVez++;

        // The first failure (count 1) retries once; the second failure (count 2) stops and resets,
        // as a success does, so a later failure can retry again.
        if (primeraVez < 2) {
            initializePromosForCarousel();
        } else {
            primeraVez = 0;
        }
    }

    /**
     * Besides starting the innovations request, this wires the info and contact buttons; none of
     * it runs if the activity is missing or finishing.
     */
    private void initializeInnovationsForViewPager() {
        if(this.getBaseActivity()!= null && !getBaseActivity().isFinishing()) {
            infoButton = $(R.id.info_btn);
            contactButton = $(R.id.contact_info_button);
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity()!= null && !getActivity().isFinishing()) {
                        final Dialog alertDialog = new Dialog(getActivity(), R.style.DialogWhitoutMargins);
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // setContentView has to come before adjustHelpTextForScreenType and the
                        // close-button lookup, because both search the dialog's content for their
                        // views.
                        alertDialog.setContentView(R.layout.activity_transparent_info);
                        TrackingController.getInstance().trackEvent(((BaseActivity) getActivity()), TrackingController.EVENT_INFO);
                        adjustHelpTextForScreenType(alertDialog);
                        // #D9FFFFFF is white with alpha 0xD9 (217 of 255), so the screen behind
                        // the overlay stays faintly visible.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D9FFFFFF")));
                        alertDialog.show();
                        // The info button and tab bar are hidden while the overlay is open; closing
                        // it in any way (close button, back, outside tap) restores both.
                        infoButton.setVisibility(View.GONE);
                        if(getReferencedHomeTabBar() != null)
                            getReferencedHomeTabBar().setVisibility(View.INVISIBLE);
                        alertDialog.setOnDismissListener(dialog -> {
                            infoButton.setVisibility(View.VISIBLE);
                            if (getReferencedHomeTabBar() != null)
                                getReferencedHomeTabBar().setVisibility(View.VISIBLE);
                        });
                        closeInfoButton = alertDialog.findViewById(R.id.cancel_button_help);
                        // Dismissing here also runs the dismiss listener set above.
                        closeInfoButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                infoButton.setVisibility(View.VISIBLE);
                                if (getReferencedHomeTabBar() != null)
                                    getReferencedHomeTabBar().setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });


            contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        TrackingController.getInstance().trackEvent(((BaseActivity) getActivity()), TrackingController.EVENT_CONTACT);
                        startActivity(new Intent(getBaseActivity(), ContactActivity.class));
                    }
                }
            });

            // The result fills listInnovations. The pager is built only on a success with a
            // non-null response; on failure the field is cleared and the pager is left as laid
            // out.
            InnovationsController.getInstance().getInnovations(this.getBaseActivity(), new RestCallback<InnovationsResponse>() {
                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    listInnovations = null;
                    LogBZ.e("Fallo al recuperar las innovaciones");
                }

                @Override
                public void success(InnovationsResponse innovationsResponse, Response response) {
                    super.success(innovationsResponse, response);
                    if (innovationsResponse != null && getBaseActivity() != null) {
                        listInnovations = innovationsResponse.getInnovations();
                        LogBZ.e("Éxito al recuperar las innovaciones del view pager");
                        showViewPagerWithInnovations();
                    }

                    // A null response skips the pager and is only logged.
                    if (innovationsResponse == null) {
                        LogBZ.e("Null en las innovaciones");

                    }
                }
            });
        }
    }

    /**
     * Text sizes in sp for the five help rows depend on the screen size in pixels. The two checks
     * run in turn, and the second is narrower, so it overrides the first. A 480x800 screen meets
     * both and ends at 9 sp (isPans) or 10 sp. A 720x1280 screen meets only the first and gets 10
     * or 12 sp. A 1080x1920 screen meets neither and keeps the layout's sizes.
     */
    public void adjustHelpTextForScreenType(Dialog dialog){
        if(GalveDex.getScreenWidht(getActivity()) <= 768 && GalveDex.getScreenHeight(getActivity()) <= 1280){
            if (this.isPans()) {
                ((TextView) dialog.findViewById(R.id.tvR1help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                ((TextView) dialog.findViewById(R.id.tvR2help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                ((TextView) dialog.findViewById(R.id.tvR3help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                ((TextView) dialog.findViewById(R.id.tvR4help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                ((TextView) dialog.findViewById(R.id.tvR5help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            }else{
                ((TextView) dialog.findViewById(R.id.tvR1help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                ((TextView) dialog.findViewById(R.id.tvR2help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                ((TextView) dialog.findViewById(R.id.tvR3help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                ((TextView) dialog.findViewById(R.id.tvR4help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                ((TextView) dialog.findViewById(R.id.tvR5help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            }
        }

        if(GalveDex.getScreenWidht(getActivity()) <= 480 && GalveDex.getScreenHeight(getActivity()) <= 800){
            if (this.isPans()) {
                ((TextView) dialog.findViewById(R.id.tvR1help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
                ((TextView) dialog.findViewById(R.id.tvR2help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
                ((TextView) dialog.findViewById(R.id.tvR3help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
                ((TextView) dialog.findViewById(R.id.tvR4help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
                ((TextView) dialog.findViewById(R.id.tvR5help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
            }else{
                ((TextView) dialog.findViewById(R.id.tvR1help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                ((TextView) dialog.findViewById(R.id.tvR2help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                ((TextView) dialog.findViewById(R.id.tvR3help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                ((TextView) dialog.findViewById(R.id.tvR4help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                ((TextView) dialog.findViewById(R.id.tvR5help)).setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            }
        }
    }

    private void requestNativeAd() {
            if(isPans()) {
                // On the isPans variant the container first gets a minimum height so the home
                // content fills the space above the tab bar.
                LinearLayout homeContainer = $(R.id.homeLinearLayoutContainer);
                homeContainer.setMinimumHeight(getContentMinHeight());

                EMMANativeAdRequest emmaNativeAdRequest = new EMMANativeAdRequest();
                emmaNativeAdRequest.setTemplateId("native-ad-home");
                // This fragment is passed as the listener, so the ad comes back asynchronously in
                // onReceived.
                EMMA.getInstance().getInAppMessage(emmaNativeAdRequest, this);
            }
        }

    private int getContentMinHeight() {
        if(this.getBaseActivity()!= null && !getBaseActivity().isFinishing()) {
            // Available height is screen height minus status bar minus tab bar, for example 1920 -
            // 63 - 168 = 1689 px. It returns 0 with no live activity, which gives the container no
            // minimum height.
            return BZScreenHelper.getScreenHeight(this.getBaseActivity()) - Utils.getStatusBarHeight(this.getBaseActivity()) - getResources().getDimensionPixelOffset(R.dimen.home_tabbar_height);
        }
        return 0;
    }



    public HomeTabBar getReferencedHomeTabBar() {
        return referencedHomeTabBar;
    }

    public void setReferencedHomeTabBar(HomeTabBar referencedHomeTabBar) {
        this.referencedHomeTabBar = referencedHomeTabBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AccessActivity.ACCESS_REQUEST && resultCode == Activity.RESULT_OK) {
            // The reload goes through the same path as the first load, rebuilding the carousel
            // adapter from the new list.
            initializePromosForCarousel();
        }
    }

    private void showNativeAd() {
        // The impression is reported before checking that the ad carries a "Main picture" field,
        // so it is counted even when no image appears.
        EMMA.getInstance().sendInAppImpression(CommunicationTypes.NATIVE_AD, nativeAd);
        EMMANativeAdField image = nativeAd.getNativeAdContent().get("Main picture");
        if (image != null) {
            // The image view is made visible only once Glide delivers the drawable, so a failed
            // load leaves it as laid out.
            final ImageView nativeAdImg = $(R.id.nativeAdContainer);
            nativeAdImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so the ad opened is whichever one
                    // onReceived stored last, not one captured when the listener was set.
                    if (nativeAd != null) {
                        EMMA.getInstance().openNativeAd(nativeAd);
                    }
                }
            });

            RequestOptions requestOptions = new RequestOptions()
                                            .centerCrop();
            Glide.with(this)
                    .load(image.getFieldValue())
                    .centerCrop()
                    .apply(requestOptions)
                    .into(new CustomTarget<Drawable>() {

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    nativeAdImg.setVisibility(View.VISIBLE);
                    nativeAdImg.setImageDrawable(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });

        }
    }


    @Override
    public void onReceived(EMMANativeAd emmaNativeAd) {
        // Any exception from the ad objects or the view lookup is logged and dropped so the app
        // keeps running; the image view then stays as laid out.
        try {
            nativeAd = emmaNativeAd;
            showNativeAd();
        } catch (Exception e) {
            LogBZ.e("Error showing native Ad");
        }
    }

    private void requestBanner(){
        // The offsets keep the banner between the status bar at the top and the tab bar at the
        // bottom, inside emmaBannerContainer. The params are set on the SDK before the request so
        // that the banner uses them.
        EMMABannerParams bannerParams = new EMMABannerParams.Builder()
                .setOffsetTop(Utils.getStatusBarHeight(getBaseActivity()))
                .setParentViewId(R.id.emmaBannerContainer)
                .setOffsetBottom(getResources().getDimensionPixelOffset(R.dimen.home_tabbar_height))
                .build();
        EMMA.getInstance().setBannerParams(bannerParams);
        EMMAInAppRequest emmaInAppRequest = new EMMAInAppRequest(EMMACampaign.Type.BANNER);

        EMMA.getInstance().getInAppMessage(emmaInAppRequest);
    }

    /**
     * These three campaign callbacks are required by EMMANativeAdInterface and do nothing here.
     */
    @Override
    public void onShown(EMMACampaign emmaCampaign) {
    }

    @Override
    public void onClose(EMMACampaign emmaCampaign) {
    }

    @Override
    public void onHide(EMMACampaign emmaCampaign) {
    }

    }
