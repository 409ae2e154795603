/*
 * Inflates each screen layout against the content view of a running TransparentInfoActivity and
 * hands the root to that layout's view-binding bind method. check turns a binding failure into an
 * AssertionError that names the layout, then confirms the extra ids the app finds by findViewById.
 * The host and parent fields are set once at the start of the test and shared by every check call.
 */
package brabera.com.brabera;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Function;

import brabera.com.brabera.databinding.*;
import brabera.com.brabera.ui.activity.TransparentInfoActivity;

import static org.junit.Assert.assertNotNull;

/**
 * Inflates every screen layout in a running activity and binds it through its binding class, so
 * a missing or mistyped view fails with its name; views the code looks up outside the bindings
 * (untagged includes, map fragments) are checked by id.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Supplies the resources, inflater and theme used for every layout.
     */
    private BaseActivity host;
    /**
     * Passed to inflate with attachToRoot false, so the root gets layout params for a real parent
     * without being added to it.
     */
    private ViewGroup parent;

    @Test
    public void everyScreenLayoutInflatesAndBinds() {
        // setup runs the activity through create, start and resume, so its content view exists
        // before findViewById.
        host = Robolectric.buildActivity(TransparentInfoActivity.class).setup().get();
        parent = host.findViewById(android.R.id.content);

        // The ids after the binding are the ones the app looks up by id; each must be somewhere in
        // the inflated tree.
        check(R.layout.activity_access, ActivityAccessBinding::bind, R.id.toolbar_left_button);
        check(R.layout.activity_contact, ActivityContactBinding::bind);
        check(R.layout.activity_create_account, ActivityCreateAccountBinding::bind);
        check(R.layout.activity_edit_profile, ActivityEditProfileBinding::bind);
        check(R.layout.activity_forgotten_password, ActivityForgottenPasswordBinding::bind);
        // findViewById searches the root and all its descendants, so ids from included layouts
        // count as present.
        check(R.layout.activity_home, ActivityHomeBinding::bind, R.id.toolbar, R.id.toolbar_title,
                R.id.restaurants_toolbar, R.id.restaurants_toolbar_map, R.id.restaurants_toolbar_map_indicator,
                R.id.restaurants_toolbar_list, R.id.restaurants_toolbar_list_indicator);
        check(R.layout.activity_login, ActivityLoginBinding::bind);
        check(R.layout.activity_points_and_caducity, ActivityPointsAndCaducityBinding::bind);
        check(R.layout.activity_restaurant, ActivityRestaurantBinding::bind, R.id.restaurant_map,
                R.id.favouriteIconContainer, R.id.toolbar_title);
        check(R.layout.activity_restaurants, ActivityRestaurantsBinding::bind);
        // activity_splash is bound with ContentSplashBinding, as is content_splash on the next
        // line, so that binding must find its views in both layouts.
        check(R.layout.activity_splash, ContentSplashBinding::bind);
        check(R.layout.content_splash, ContentSplashBinding::bind);
        check(R.layout.activity_transparent_info, ActivityTransparentInfoBinding::bind);
        check(R.layout.activity_tutorial, ActivityTutorialBinding::bind);
        check(R.layout.activity_user_card, ActivityUserCardBinding::bind, R.id.toolbar_title);
        check(R.layout.activity_view_pager_detail, ActivityViewPagerDetailBinding::bind);
        check(R.layout.activity_your_points, ActivityYourPointsBinding::bind);
        check(R.layout.dialog_change_points, DialogChangePointsBinding::bind);
        check(R.layout.fragment_access_layout, FragmentAccessLayoutBinding::bind);
        check(R.layout.fragment_detail_promo, FragmentDetailPromoBinding::bind);
        check(R.layout.fragment_home, FragmentHomeBinding::bind);
        check(R.layout.fragment_innovations_page_of_view_pager, FragmentInnovationsPageOfViewPagerBinding::bind);
        check(R.layout.fragment_legal_conditions, FragmentLegalConditionsBinding::bind);
        check(R.layout.fragment_no_connection_offline_mode, FragmentNoConnectionOfflineModeBinding::bind);
        check(R.layout.fragment_promos, FragmentPromosBinding::bind, R.id.yellow_zigzag_vertical, R.id.yellow_zigzag_right);
        check(R.layout.fragment_restaurantes_map_layout, FragmentRestaurantesMapLayoutBinding::bind, R.id.location_map,
                R.id.showDetailButton);
        check(R.layout.fragment_restaurants_list_layout, FragmentRestaurantsListLayoutBinding::bind);
        check(R.layout.fragment_tu_pans, FragmentTuPansBinding::bind);
        check(R.layout.fragment_tutorial_steps, FragmentTutorialStepsBinding::bind);
        check(R.layout.fragment_webview, FragmentWebviewBinding::bind);
    }

    /**
     * Resolves the layout's entry name first, so every failure names its layout, for example
     * "fragment_promos lacks yellow_zigzag_right".
     */
    private void check(int layout, Function<View, ?> bind, int... codeIds) {
        String name = host.getResources().getResourceEntryName(layout);
        View root = host.getLayoutInflater().inflate(layout, parent, false);
        // Only a RuntimeException from bind is wrapped, with the original kept as the cause.
        // Failures from inflate happen before the try and surface unwrapped.
        try {
            bind.apply(root);
        } catch (RuntimeException e) {
            throw new AssertionError(name + ": " + e, e);
        }
        // codeIds may be empty, and then only the binding is checked.
        for (int id : codeIds) {
            assertNotNull(name + " lacks " + host.getResources().getResourceEntryName(id), root.findViewById(id));
        }
    }
}
