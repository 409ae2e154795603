/*
 * Follows a signed-in user from the Tu Pans tab to the card and then to the points-expiry list.
 * The card's name, points, QR image and expiry message are checked, with waits where they load
 * later. The date in the card's message must reappear in the list's only cell, and the list's
 * cancel button closes it.
 */
package brabera.com.brabera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

import brabera.com.brabera.R;
import brabera.com.brabera.controllers.BackendTest;
import brabera.com.brabera.ui.fragment.TuPansFragment;

/**
 * The user's card, opened from Tu Pans, and the points list it leads to.
 */
public class UserCardActivityTest extends BackendTest {

    /** Location granted, so Home's location request starts no activity amid the ones these tests open. */
    @Before
    public void grantLocation() {
        // activity comes from BackendTest; granting the permission on its application covers every
        // screen the test opens.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsTheUserAndItsExpiryMessageOpensThePointsList() throws Exception {
        login("demo@backend.example", "demo1234");
        HomeActivity home = openHome();
        tab(home, HomeActivity.TU_PANS);
        // The fragment appears before its data, so the wait also requires the points layout to be
        // visible.
        waitFor("Tu Pans not loaded", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TuPansFragment
                && home.findViewById(R.id.tu_pans_points_layout).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.tu_pans_view_card).performClick();
        UserCardActivity card = started(home);
        assertEquals("Ana García", text(card, R.id.userCardName));
        // The card formats points as a decimal, "450.0", while the points list shows "450".
        assertEquals("450.0", text(card, R.id.cardUserPoints));
        ImageView qr = card.findViewById(R.id.userCardQr);
        waitFor("no QR shown", () -> qr.getDrawable() != null);
        waitFor("no expiry message", () -> !text(card, R.id.userCardExpirationMsg).isEmpty());
        // Only the message's format is fixed, a dd/mm/yyyy date, since the date depends on the
        // data; the actual text is the failure message.
        assertTrue(text(card, R.id.userCardExpirationMsg), text(card, R.id.userCardExpirationMsg).matches("Caducan 450 puntos el \\d\\d/\\d\\d/\\d{4}\\. Info"));

        card.findViewById(R.id.userCardExpirationMsg).performClick();
        PointsAndCaducityActivity points = started(card);
        RecyclerView list = points.findViewById(R.id.list_expired_points);
        waitFor("no points listed", () -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("450", text(points, R.id.cell_expired_point_quantity));
        // Ties the list to the card: the cell's date must appear inside the card's expiry message.
        assertTrue(text(card, R.id.userCardExpirationMsg).contains(text(points, R.id.cell_expired_point_date)));

        points.findViewById(R.id.cancel_button_expire_points).performClick();
        assertTrue(points.isFinishing());
    }
}
