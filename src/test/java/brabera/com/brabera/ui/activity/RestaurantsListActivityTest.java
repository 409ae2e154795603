/*
 * Drives Edit profile's favourite-restaurant field through the list it opens. openList taps the
 * field, keeps the started-for-result intent in request and builds the list from it. tap clicks
 * the cell showing a name, accept confirms the latest alert, and favouriteShown hands the list's
 * result back to edit and reads the field. The test reuses edit across two picks, so the second
 * pick starts with a favourite already set.
 */
package brabera.com.brabera.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import brabera.com.brabera.R;
import brabera.com.brabera.controllers.BackendTest;
import brabera.com.brabera.ui.custom_views.PansEditText;

/**
 * Picking the favourite restaurant from Edit profile, in the list it opens.
 */
public class RestaurantsListActivityTest extends BackendTest {

    /**
     * Built by the test after login and kept across both picks, so the second list opens from a
     * profile that already has a favourite.
     */
    private EditProfileActivity edit;
    /**
     * Replaced on each openList; favouriteShown must pass this same intent to receiveResult to
     * match the request.
     */
    private ShadowActivity.IntentForResult request;

    /** Taps the favourite field of Edit profile and opens the list it starts. */
    private RestaurantsListActivity openList() throws InterruptedException {
        ((PansEditText) edit.findViewById(R.id.edit_profile_fav_store)).getEditText().performClick();
        // Takes the intent off the shadow's queue, so each pick needs its own tap on the field
        // before this call.
        request = shadowOf(edit).getNextStartedActivityForResult();
        RestaurantsListActivity list = Robolectric.buildActivity(RestaurantsListActivity.class, request.intent).setup().get();
        RecyclerView cells = list.findViewById(R.id.restaurants_list);
        // The cells fill in after setup; without this wait, tap could scan an adapter with no
        // items and fail with "no cell shows".
        waitFor("the list is empty", () -> cells.getChildCount() > 0);
        return list;
    }

    private static void tap(RestaurantsListActivity list, String name) {
        tap((RecyclerView) list.findViewById(R.id.restaurants_list), name);
    }

    /** Taps the restaurant list's cell that shows the name, scrolling to it. */
    static void tap(RecyclerView cells, String name) {
        // Walks adapter positions rather than children, because RecyclerView only holds views for
        // what is laid out; scrolling to each position and idling the looper binds its cell before
        // the children are checked.
        for (int position = 0; position < cells.getAdapter().getItemCount(); position++) {
            cells.scrollToPosition(position);
            shadowOf(getMainLooper()).idle();
            for (int i = 0; i < cells.getChildCount(); i++) {
                // Child i is whichever bound view sits at index i on screen, not adapter position
                // i, so every child is checked after each scroll.
                View cell = cells.getChildAt(i).findViewById(R.id.cell_restaurant_view);
                // The match is exact and case-sensitive on the cell's title, which is why the test
                // passes "GRAN VÍA" while the field later shows "Gran Vía".
                if (name.equals(((TextView) cell.findViewById(R.id.restaurants_map_info_title_name)).getText().toString())) {
                    cell.performClick();
                    shadowOf(getMainLooper()).idle();
                    return;
                }
            }
        }
        // Reached only when no position's cell shows exactly this name, including when the adapter
        // has no items.
        throw new AssertionError("no cell shows " + name);
    }

    private static void accept() {
        // Idling afterwards lets work the button's handler posts to the main thread run before the
        // next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The list has closed with its pick: Edit profile gets it back and shows it in the field. */
    private String favouriteShown(RestaurantsListActivity list) {
        // The result is read only after the list has closed itself; a list still open has no final
        // result.
        assertTrue(list.isFinishing());
        // Delivers the list's result code and data to edit as if the system returned it for
        // request.intent.
        shadowOf(edit).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return ((PansEditText) edit.findViewById(R.id.edit_profile_fav_store)).getEditText().getText().toString();
    }

    @Test
    public void editProfilePicksTheFavouriteButNotAStoreOutsideTheAppAndAsksBeforeChangingIt() throws Exception {
        login("demo@backend.example", "demo1234");
        edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

        RestaurantsListActivity list = openList();
        // This store is rejected: the not-valid message appears, and after it is accepted the list
        // stays open for another pick.
        tap(list, "ESTACIÓN");
        assertEquals(edit.getString(R.string.profileValidationFavStoreNotValid), message());
        accept();
        assertFalse(list.isFinishing());
        tap(list, "GRAN VÍA");
        assertEquals(edit.getString(R.string.storesDetailNewFavAlertMsgTitleKey), message());
        accept();
        // The cell shows the name in upper case, but the field gets "Gran Vía" from the result.
        assertEquals("Gran Vía", favouriteShown(list));

        list = openList();
        // With a favourite already set, the pick asks twice: first the change-favourite warning,
        // then the new-favourite confirmation.
        tap(list, "DIAGONAL");
        assertEquals(edit.getString(R.string.storesDetailFavAlertMsgTitleKey), message());
        accept();
        assertEquals(edit.getString(R.string.storesDetailNewFavAlertMsgTitleKey), message());
        accept();
        assertEquals("Diagonal", favouriteShown(list));
    }
}
