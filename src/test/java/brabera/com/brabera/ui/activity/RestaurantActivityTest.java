/*
 * Opens a restaurant detail from the list view of Home's Restaurants tab and checks its map, route
 * link and favourite store. openList() sets the home field, and detail() uses it to take the
 * started activity, so openList() must run first in each test. Favourite changes are confirmed on
 * the backend by favouriteOnBackend, which polls the user info until the store code matches.
 */
package brabera.com.brabera.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.controllers.BackendTest;

import retrofit.client.Response;

/**
 * The restaurant detail as the Restaurants list opens it: its map, the way there and the favourite.
 */
public class RestaurantActivityTest extends BackendTest {

    private HomeActivity home;

    /** Home's Restaurants tab, on its list. */
    private RecyclerView openList() throws InterruptedException {
        home = openHome();
        // The tab is found by its tag in the tab bar; idling lets the tab's content attach before
        // the list toggle is tapped.
        home.getTabBar().findViewWithTag(HomeActivity.RESTAURANTS).performClick();
        shadowOf(getMainLooper()).idle();
        home.findViewById(R.id.restaurants_toolbar_list).performClick();
        waitFor("no list", () -> home.findViewById(R.id.restaurants_list) != null);
        RecyclerView list = home.findViewById(R.id.restaurants_list);
        waitFor("the list is empty", () -> list.getChildCount() > 0);
        return list;
    }

    /** Taps the list's cell that shows the name and opens the detail it starts. */
    private RestaurantActivity detail(RecyclerView list, String name) throws Exception {
        RestaurantsListActivityTest.tap(list, name);
        return started(home);
    }

    /** Waits until the backend has this favourite store code for the logged-in user. */
    private void favouriteOnBackend(String expected) throws InterruptedException {
        // Polls for up to 20 s of wall time. Each pass clears code[0], asks getUserInfo again and
        // waits for the reply, so an earlier answer can't end the loop.
        long end = System.currentTimeMillis() + 20000;
        // A one-element array lets the callback write the result that the loop reads.
        String[] code = new String[1];
        while (!expected.equals(code[0])) {
            // Checked at the start of every pass, so the wait fails with this message instead of
            // looping forever.
            assertTrue("the backend has not the favourite " + expected, System.currentTimeMillis() < end);
            code[0] = null;
            activity.getPansApplication().getService().getUserInfo(users().getToken(activity), new RestCallback<UserInfoResponse>() {
                @Override
                public void success(UserInfoResponse info, Response response) {
                    code[0] = info.getUser().getStoreCode();
                }
            });
            // Only success() sets code[0] here; any other outcome leaves it null until this wait
            // gives up.
            waitFor("no user from the backend", () -> code[0] != null);
        }
    }

    @Test
    public void theDetailMapsTheRestaurantAndHowToGetThereOpensTheRoute() throws Exception {
        RestaurantActivity detail = detail(openList(), "GRAN VÍA");
        // getMapAsync hands the map to a callback; the map is caught in a one-element array and
        // polled.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.restaurant_map)).getMapAsync(m -> map[0] = m);
        waitFor("no marker", () -> map[0] != null && map[0].getMarkers().size() == 1);
        // Latitude is compared within 1e-4, and the zoom must be 12.
        assertEquals(40.4199, map[0].getMarkers().get(0).getPosition().latitude, 1e-4);
        assertEquals(12, map[0].getCameraPosition().zoom, 0.01);

        detail.findViewById(R.id.restaurant_como_llegar).performClick();
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The route is a view intent whose daddr holds the store's latitude and longitude.
        assertEquals("http://maps.google.com/maps?daddr=40.4199,-3.703", route.getDataString());
    }

    @Test
    public void theFavouriteIsMarkedChangedOnlyAfterAskingAndRemoved() throws Exception {
        login("demo@backend.example", "demo1234");
        RecyclerView list = openList();
        RestaurantActivity granVia = detail(list, "GRAN VÍA");
        Button favourite = granVia.findViewById(R.id.markRemoveFavourite);
        // With no favourite yet, the button starts on the mark-as-favourite text.
        assertEquals(granVia.getString(R.string.stores_mark_as_favourite), favourite.getText().toString());
        favourite.performClick();
        shadowOf(getMainLooper()).idle();
        // With no earlier favourite, marking takes effect at once with the new-favourite message
        // and no question.
        assertEquals(granVia.getString(R.string.storesDetailNewFavAlertMsgTitleKey), message());
        assertEquals(granVia.getString(R.string.stores_remove_from_favourites), favourite.getText().toString());
        assertEquals(View.VISIBLE, granVia.findViewById(R.id.favouriteIconContainer).getVisibility());
        favouriteOnBackend("101");

        // When a favourite is already set, marking another one asks first, and the change lands
        // only after the positive button.
        RestaurantActivity diagonal = detail(list, "DIAGONAL");
        favourite = diagonal.findViewById(R.id.markRemoveFavourite);
        favourite.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(diagonal.getString(R.string.storesDetailFavAlertMsgTitleKey), message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(diagonal.getString(R.string.stores_remove_from_favourites), favourite.getText().toString());
        favouriteOnBackend("102");

        // Removing needs no confirmation: the button flips back at once and the backend's store
        // code becomes empty.
        favourite.performClick();
        assertEquals(diagonal.getString(R.string.stores_mark_as_favourite), favourite.getText().toString());
        assertNotEquals(View.VISIBLE, diagonal.findViewById(R.id.favouriteIconContainer).getVisibility());
        favouriteOnBackend("");
    }

    @Test
    public void aStoreOutsideTheAppOffersNoFavourite() throws Exception {
        login("demo@backend.example", "demo1234");
        RestaurantActivity estacion = detail(openList(), "ESTACIÓN");
        // This store offers no favourite button but still shows its promos info.
        assertEquals(View.GONE, estacion.findViewById(R.id.markRemoveFavourite).getVisibility());
        assertEquals(View.VISIBLE, estacion.findViewById(R.id.restaurants_map_info_promos).getVisibility());
    }
}
