/*
 * Robolectric tests that drive the Restaurants tab of Home through its map, marker panel, search,
 * list and detail screen, against the restaurants that BackendTest's backend serves. Most tests
 * call inSevilla first to grant location and place the device in Sevilla, then call openMap to
 * open Home, switch tabs and get the map. The denied-location test skips inSevilla so that the
 * screen has to ask for the permission. The home field is shared state: openMap sets it, or the
 * last test sets it directly, and screen(), panel() and opened() read it, so one of those must run
 * before them. Waits go through waitFor with a failure message and a condition, because fragments,
 * markers and the camera appear later than the taps that cause them.
 */
package brabera.com.brabera.ui.fragment.restaurants;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import brabera.com.brabera.R;
import brabera.com.brabera.controllers.BackendTest;
import brabera.com.brabera.model.Restaurant;
import brabera.com.brabera.ui.activity.HomeActivity;
import brabera.com.brabera.ui.activity.RestaurantActivity;
import brabera.com.brabera.ui.fragment.HomeFragment;

/**
 * The Restaurants tab of Home: the map with its markers, panel and search, and the list.
 */
public class RestaurantsTest extends BackendTest {

    /**
     * Activity under test; set by openMap or by the early-tap test, and read by every helper that
     * inspects the current screen or the started activities.
     */
    private HomeActivity home;

    /** The location permission is granted and the device is in Sevilla. */
    private static void inSevilla() {
        // Permission is granted before Home opens, so the map screen can read the location without
        // a prompt; the fix is simulated on the GPS provider after that provider is enabled, with
        // a current timestamp.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        Location sevilla = new Location(LocationManager.GPS_PROVIDER);
        sevilla.setLatitude(37.3891);
        sevilla.setLongitude(-5.9845);
        sevilla.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(sevilla);
    }

    /** Opens Home, taps the Restaurants tab and returns the map. */
    private GoogleMap openMap() throws InterruptedException {
        // Switches tabs by clicking the tab view tagged RESTAURANTS, waits until content_frame
        // holds the map fragment, and then takes the map from that fragment's child manager, where
        // location_map lives.
        home = openHome();
        home.getTabBar().findViewWithTag(HomeActivity.RESTAURANTS).performClick();
        waitFor("no map", () -> screen() instanceof RestaurantsMapFragment);
        return map(screen().getChildFragmentManager(), R.id.location_map);
    }

    /**
     * Whatever fragment currently fills content_frame; it can be null before a transaction
     * commits, and the instanceof checks in the waits treat that as not yet.
     */
    private Fragment screen() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static GoogleMap map(FragmentManager fragments, int id) throws InterruptedException {
        // A one-slot array lets the getMapAsync callback, a lambda, hand back the map; the wait
        // then holds until that callback has run.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragments.findFragmentById(id)).getMapAsync(ready -> map[0] = ready);
        waitFor("the map did not load", () -> map[0] != null);
        return map[0];
    }

    private static void waitForMarkers(GoogleMap map) throws InterruptedException {
        // Requires exactly three markers, one each for restaurants 101, 102 and 103; any other
        // count ends in the "no markers" timeout.
        waitFor("no markers", () -> map.getMarkers().size() == 3);
    }

    /**
     * Markers are matched by snippet, which carries the restaurant id; a marker without a snippet
     * would throw here, and an id with no marker fails the test with its own message.
     */
    private static Marker marker(GoogleMap map, String id) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getSnippet().equals(id)) {
                return marker;
            }
        }
        throw new AssertionError("no marker for " + id);
    }

    private View panel() {
        // Looked up again on each call from the current screen's view, so the assertions always
        // read the panel's present visibility and texts.
        return screen().getView().findViewById(R.id.restaurants_map_info_layout);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the rows laid out as child views, in on-screen order, not every adapter item;
     * that is why the list test compares just the first two names.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.restaurants_map_info_title_name));
        }
        return names;
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so each call checks the next launch
     * after the previous one; it asserts that the launch targets RestaurantActivity and returns
     * the restaurant parcelled into it.
     */
    private Restaurant opened() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(RestaurantActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra(RestaurantActivity.EXTRA_RESTAURANT);
    }

    @Test
    public void mapMarksEachRestaurantAndFramesTheUserWithTheFarthestOfTheNearest() throws Exception {
        inSevilla();
        GoogleMap map = openMap();
        waitForMarkers(map);
        // Marker positions come from each restaurant's coordinates: 102 is Diagonal at latitude
        // 41.3947, and 103 sits at longitude -0.3773.
        assertEquals(41.3947, marker(map, "102").getPosition().latitude, 1e-4);
        assertEquals(-0.3773, marker(map, "103").getPosition().longitude, 1e-4);
        // Sevilla and Diagonal (Barcelona), the third nearest, in view.
        waitFor("the camera did not frame the user", () -> map.getCameraPosition() != null && map.getCameraPosition().zoom > 0);
        // A bounds update centres the camera on the box that holds the user and Diagonal: latitude
        // (37.3891 + 41.3947) / 2 = 39.3919 and longitude (-5.9845 + 2.1487) / 2 = -1.9179, each
        // within 1e-3.
        assertEquals((37.3891 + 41.3947) / 2, map.getCameraPosition().target.latitude, 1e-3);
        assertEquals((-5.9845 + 2.1487) / 2, map.getCameraPosition().target.longitude, 1e-3);
    }

    @Test
    public void aMarkerTapOpensItsPanelATapAgainClosesItAndThePanelLeadsToTheRestaurant() throws Exception {
        inSevilla();
        GoogleMap map = openMap();
        waitForMarkers(map);
        // clickMarker hands the tap to the marker click listener that the screen set; when that
        // listener returns false, the map also recentres on the marker.
        map.clickMarker(marker(map, "102"));
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertEquals("DIAGONAL", text(panel(), R.id.restaurants_map_info_title_name));
        assertEquals("AVINGUDA DIAGONAL 500 BARCELONA", text(panel(), R.id.restaurants_map_info_title));
        // Sevilla to Barcelona falls between 800 and 899 km, written with no space and no
        // decimals, for example "8xxkm".
        assertTrue(text(panel(), R.id.restaurants_map_info_distance).matches("8\\d\\dkm"));
        // A second tap on the marker that is already open closes the panel instead of reopening
        // it.
        map.clickMarker(marker(map, "102"));
        assertEquals(View.GONE, panel().getVisibility());

        map.clickMarker(marker(map, "101"));
        panel().findViewById(R.id.showDetailButton).performClick();
        assertEquals("101", opened().getId());
    }

    @Test
    public void deniedLocationStillShowsTheRestaurantsOverSpainAndSaysSo() throws Exception {
        // No inSevilla here, so the permission is not granted and opening the map must request it;
        // the assertion after this fails when no request was made.
        GoogleMap map = openMap();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertNotNull("the map asked for no permission", asked);
        // Home receives the denial directly, with the same request code and permissions, so it
        // follows the path it takes when the user refuses.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitForMarkers(map);
        waitFor("the camera did not move", () -> map.getCameraPosition() != null);
        // Without a location, the camera falls back to a fixed view of Spain: zoom 5.3 centred
        // near latitude 40.36, and the markers still load.
        assertEquals(5.3f, map.getCameraPosition().zoom, 0.01f);
        assertEquals(40.36, map.getCameraPosition().target.latitude, 0.01);
        assertEquals(home.getString(R.string.alertNoLocalizationMsgTextKey),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void searchListsTheMatchesOrSaysThereAreNone() throws Exception {
        inSevilla();
        waitForMarkers(openMap());
        SearchView search = screen().getView().findViewById(R.id.searchView);
        RecyclerView results = screen().getView().findViewById(R.id.restaurantSearchList);
        View container = screen().getView().findViewById(R.id.restaurantSearchContainer);

        // Passing true submits the query as well as typing it, which runs the search.
        search.setQuery("VALENCIA", true);
        waitFor("no search results", () -> results.getChildCount() > 0);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Of the three restaurants, only ESTACIÓN matches VALENCIA, and its row opens restaurant
        // 103.
        assertEquals(List.of("ESTACIÓN"), names(results));
        results.getChildAt(0).findViewById(R.id.cell_restaurant_view).performClick();
        assertEquals("103", opened().getId());

        // No restaurant matches "Sevilla", even though the user is there; the hidden list and the
        // visible no-result text are asserted without a wait, so that state has to be set on
        // submit.
        search.setQuery("Sevilla", true);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, screen().getView().findViewById(R.id.noResultTextView).getVisibility());
        // Closing the search hides the whole container, not just the results.
        screen().getView().findViewById(R.id.closeSearchRestaurants).performClick();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void listShowsTheNearestFirstWithItsDistanceAndOpensTheRestaurant() throws Exception {
        inSevilla();
        openMap();
        // The list button is looked up in Home's view, not in the fragment's, and it replaces the
        // map fragment in content_frame.
        home.findViewById(R.id.restaurants_toolbar_list).performClick();
        waitFor("no list", () -> screen() instanceof RestaurantsListFragment);
        RecyclerView list = screen().getView().findViewById(R.id.restaurants_list);
        // Waits for at least two laid-out rows, because the name check takes the first two.
        waitFor("the list is empty", () -> list.getChildCount() > 1);
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows are sorted by distance from Sevilla: GRAN VÍA is nearest, at 300 to 399 km, and
        // then ESTACIÓN, the row that opens 103.
        assertEquals(List.of("GRAN VÍA", "ESTACIÓN"), names(list).subList(0, 2));
        assertTrue(text(list.getChildAt(0), R.id.restaurants_map_info_distance).matches("3\\d\\dkm"));
        list.getChildAt(1).findViewById(R.id.cell_restaurant_view).performClick();
        assertEquals("103", opened().getId());
    }

    @Test
    public void restaurantsTappedBeforeHomeHasLoadedOpenWithoutACrash() throws Exception {
        // The activity is built but not yet set up, so the fragment callback can be registered
        // before Home creates any fragment.
        ActivityController<HomeActivity> start = Robolectric.buildActivity(HomeActivity.class);
        home = start.get();
        // The user taps Restaurants as soon as Home's tab shows, before its promos and innovations come.
        home.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fragments, Fragment fragment, View view, Bundle state) {
                if (fragment instanceof HomeFragment) {
                    home.getTabBar().findViewWithTag(HomeActivity.RESTAURANTS).performClick();
                }
            }
        }, false);
        start.setup();
        // Runs the main looper until they have come too.
        long late = System.currentTimeMillis() + 3000;
        // The wait needs both the map screen and three seconds gone, so Home's late results arrive
        // while the map is shown; a crash from that late data fails the test, and there is no
        // other assertion.
        waitFor("no map", () -> screen() instanceof RestaurantsMapFragment && System.currentTimeMillis() > late);
    }
}
