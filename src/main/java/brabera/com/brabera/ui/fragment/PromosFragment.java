/*
 * Loads promos through PromosController and shows them in a list, with a progress dialog while
 * loading and retries on server errors. onCreateOnlyOne starts the request, and the callback in
 * requestPromos drives the rest. On success it stores the list, sets the header texts and builds
 * the RecyclerView. On failure it shows an email-confirmation alert, stops quietly for no response
 * or 404, or retries through onPromosFailure. The shared promos field feeds the title logic and
 * the click handler, which opens a detail pager; returning from it, or from a successful access
 * screen, reloads.
 */
package brabera.com.brabera.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.GalveDex;

import java.util.List;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.BaseFragment;
import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.promos.PromosResponse;
import brabera.com.brabera.controllers.PromosController;
import brabera.com.brabera.controllers.TrackingController;
import brabera.com.brabera.controllers.UserController;
import brabera.com.brabera.enums.ViewPagerType;
import brabera.com.brabera.model.Promo;
import brabera.com.brabera.model.ViewPagerControl;
import brabera.com.brabera.ui.activity.AccessActivity;
import brabera.com.brabera.ui.activity.ViewPagerDetailActivity;
import brabera.com.brabera.ui.adapter.PromosAdapter;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PromosFragment extends BaseFragment {

    /**
     * Request code that onActivityResult uses to recognise the return from the promo detail pager.
     */
    private static final int REQUEST_PROMO = 2222;
    private RecyclerView list;
    private PromosAdapter adapter;
    private TextView title;
    private TextView subTitle;
    private List<Promo> promos;
    /**
     * Number of consecutive failed requests; when it reaches 3, onPromosFailure stops retrying.
     */
    private int promoRetries = 0;

    public static PromosFragment newInstance() {
        return new PromosFragment();
    }

    @Override
    protected int onResLayout() {
        return R.layout.fragment_promos;
    }

    @Override
    protected void onCreateOnlyOne() {

        // The request starts before title and subTitle are looked up, and the callback's
        // checkPromosTitle writes to them, so the callback must not run before this method
        // returns.
        loadPromos();
        title = $(R.id.promos_title);
        subTitle = $(R.id.promos_subtitle);

        if(getBaseActivity().getPansApplication().isPans()) {

            // Keep the title clear of the zigzag decorations on the right
            ImageView zigzagVertical = $(R.id.yellow_zigzag_vertical);
            final ImageView zigzagRight = $(R.id.yellow_zigzag_right);
            // post waits until layout has run, so getWidth and getHeight return measured sizes
            // rather than 0; with zigzags 20 and 30 pixels wide the right margin is 20 * 1.5 + 30
            // = 60.
            zigzagVertical.post(() -> {
                final RelativeLayout.LayoutParams tv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, title.getHeight());
                tv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tv.setMargins(0, 0, (int) (zigzagVertical.getWidth() * 1.5 + zigzagRight.getWidth()), 0);
                title.setLayoutParams(tv);
            });
        }
    }

    private void showList() {
        // The callback may arrive after the activity is gone or finishing; no views are built
        // then.
        if (getBaseActivity() != null && !getBaseActivity().isFinishing()) {

            list = $(R.id.promos_list);
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            list.setLayoutManager(mLayoutManager);


            adapter = new PromosAdapter(getBaseActivity());
            // showList is reached only from the success path with a non-empty list, so the adapter
            // always gets items.
            adapter.setPromos(promos);

            adapter.setOnItemClickListener(view -> {
                // Users who may not see the logged section go to AccessActivity instead, and a
                // RESULT_OK from it reloads the promos.
                if (UserController.getInstance().canUserSeeLoggedSection(getBaseActivity())) {
                    Promo promo = (Promo) view.getTag();

                    TrackingController.getInstance().trackEvent(getBaseActivity(), TrackingController.EVENT_PROMOS_LOGIN);

                    if (promos == null || promo == null) {
                        return;
                    }

                    Intent intent = new Intent(getBaseActivity(), ViewPagerDetailActivity.class);
                    // The index comes from the same list the adapter shows, so the pager opens on
                    // the tapped promo.
                    ViewPagerControl control = new ViewPagerControl<>(promos.indexOf(promo), ViewPagerType.DETAIL_PROMOS, promos);

                    intent.putExtra(ViewPagerDetailActivity.SCREEN_SHOT_ENABLED, false);
                    intent.putExtra(ViewPagerDetailActivity.PAGE_CONTROL_EXTRA, control);

                    startActivityForResult(intent, REQUEST_PROMO);
                } else {
                    startActivityForResult(new Intent(getBaseActivity(), AccessActivity.class), AccessActivity.ACCESS_REQUEST);
                }
            });

            list.setAdapter(adapter);
        }
    }

    private void loadPromos() {
        if (getBaseActivity() != null) {
            getBaseActivity().showProgressDialog();
            requestPromos();
        }
    }

    private void requestPromos() {
        PromosController.getInstance().getPromos(getBaseActivity(), new RestCallback<PromosResponse>() {
            @Override
            public void failure(RetrofitError e) {
                super.failure(e);
                // Clearing promos makes checkPromosTitle show the empty texts.
                promos = null;
                checkPromosTitle();
                if (getBaseActivity() != null) {
                    if (checkConfirmEmailError()) {
                        getBaseActivity().dismissProgressDialog();
                        showNeedToConfirmEmailAlert(R.string.promosAlertValidateMessageKey);
                    }else if (e.getResponse() == null || e.getResponse().getStatus() == 404) {
                        getBaseActivity().dismissProgressDialog();
                    } else {
                        onPromosFailure();
                    }
                }
            }

            @Override
            public void success(PromosResponse promoResponse, Response response) {
                super.success(promoResponse, response);
                // A success resets the count, so a later run of failures again gets its full
                // retries.
                promoRetries = 0;
                if (getBaseActivity() != null) {
                    getBaseActivity().dismissProgressDialog();
                }
                    promos = promoResponse.getPromos();
                    checkPromosTitle();
                    // A null or empty list builds no RecyclerView, so only the empty header texts
                    // appear.
                    if (promos != null && !promos.isEmpty()) {
                        showList();
                    }
            }
        });
    }

    private void onPromosFailure() {
        // The counter is shared by all requests and resets after the third failure or a success,
        // so each reload starts with all its retries.
        promoRetries++;
        // Failures one and two retry at once, and the third reaches 3 and shows the alert instead.
        if (promoRetries < 3) {
            requestPromos();
        } else {
            promoRetries = 0;
            final BaseActivity baseActivity = getBaseActivity();
            if (baseActivity != null && !baseActivity.isFinishing()) {
                baseActivity.dismissProgressDialog();
                GalveDex.showSimpleMessage(baseActivity, getString(R.string.promoRetriesAlert));
            }
        }
    }

    private void checkPromosTitle() {
        if(getBaseActivity() != null) {
            // The header text pair is chosen by whether the last response produced any promos.
            if (promos != null && !promos.isEmpty()) {
                title.setText(getString(R.string.promosListTitleKey));
                subTitle.setText(getString(R.string.promosListSubTitleKey));
            } else {
                title.setText(getString(R.string.promosListEmptyTitleKey));
                subTitle.setText(getString(R.string.promosListEmptySubTitleKey));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Java's && binds tighter than ||, so REQUEST_PROMO reloads for any result code, while
        // ACCESS_REQUEST reloads only on RESULT_OK.
        if(requestCode == REQUEST_PROMO || requestCode == AccessActivity.ACCESS_REQUEST && resultCode == Activity.RESULT_OK) {
            loadPromos();
        }

    }
}
