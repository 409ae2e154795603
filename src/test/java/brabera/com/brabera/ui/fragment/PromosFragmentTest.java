/*
 * Tests the Promos tab for a guest, a user and an unconfirmed account, plus PromosAdapter alone.
 * openPromos taps the tab and waits for the fragment and its cells, and waitForMessage polls until
 * an alert shows a given text. The last test binds one cell to a promo with a remote image and
 * then rebinds it before that image arrives, checking that the late image does not replace the new
 * promo's one.
 */
package brabera.com.brabera.ui.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import brabera.com.brabera.R;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.controllers.BackendTest;
import brabera.com.brabera.model.Promo;
import brabera.com.brabera.ui.adapter.PromosAdapter;
import brabera.com.brabera.ui.activity.AccessActivity;
import brabera.com.brabera.ui.activity.HomeActivity;
import brabera.com.brabera.ui.activity.ViewPagerDetailActivity;

/**
 * The Promos tab and the promo detail pager.
 */
public class PromosFragmentTest extends BackendTest {

    /** Location granted, so Home's location request starts no activity amid the ones these tests open. */
    @Before
    public void grantLocation() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens Home and its Promos tab, and waits until the promos are listed. */
    private static RecyclerView openPromos(HomeActivity home) throws InterruptedException {
        // tab comes from BackendTest and only taps; the wait below is what makes the list ready.
        tab(home, HomeActivity.PROMOS);
        // The fragment can be in place before its list is filled, so both conditions are checked.
        waitFor("no promos listed", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PromosFragment
                && ((RecyclerView) home.findViewById(R.id.promos_list)).getChildCount() > 0);
        return home.findViewById(R.id.promos_list);
    }

    /** Waits until a message with this text is shown. */
    private static void waitForMessage(String shown) throws InterruptedException {
        // contentEquals compares with the dialog's CharSequence message; the latest alert is read
        // again on each poll, since a new alert can replace the last one.
        waitFor("no message: " + shown, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shown.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void promosAreListedAndATapOpensTheDetailOrAsksTheGuestToSignIn() throws Exception {
        HomeActivity home = openHome();
        RecyclerView list = openPromos(home);
        assertEquals("Tus promociones", ((TextView) home.findViewById(R.id.promos_title)).getText().toString());
        // The guest gets two promos listed.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.cell_promo).performClick();
        // For the guest, a tap opens the access screen instead of the detail.
        assertEquals(AccessActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        login("demo@backend.example", "demo1234");
        HomeActivity userHome = openHome();
        RecyclerView promos = openPromos(userHome);
        // The first cell can be laid out before the second, so the test waits for both before
        // tapping position 1.
        waitFor("the second promo is not listed", () -> promos.getChildCount() > 1);
        promos.getChildAt(1).findViewById(R.id.cell_promo).performClick();
        ViewPagerDetailActivity<?> detail = started(userHome);
        // The pager opens on the tapped position, 1.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Promociones", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        Fragment page = detail.getSupportFragmentManager().getFragments().stream().filter(Fragment::isResumed).findFirst().get();
        assertEquals("Café por 1 € con cualquier desayuno.", ((TextView) page.getView().findViewById(R.id.promo_description)).getText().toString());
        ImageView qr = page.getView().findViewById(R.id.promo_qr_img);
        waitFor("no QR shown", () -> qr.getDrawable() != null);
    }

    @Test
    public void anUnconfirmedAccountIsAskedToConfirmItsEmailAndCanHaveItSentAgain() throws Exception {
        Answer<UserInfoResponse> answer = new Answer<UserInfoResponse>() { };
        users().createAccount(activity, "new@backend.example", "secret1", "secret1", "S", answer);
        // Waits until the account is created, so Home opens with the new user's session.
        await(answer);
        HomeActivity home = openHome();
        tab(home, HomeActivity.PROMOS);
        waitForMessage("Confirma tu e-mail para ver tus promociones");
        // While the account is unconfirmed, the title reads "No hay promociones".
        assertEquals("No hay promociones", ((TextView) home.findViewById(R.id.promos_title)).getText().toString());

        // Accepting the confirmation prompt asks for the e-mail again, which leads to the second
        // message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForMessage("Te hemos enviado de nuevo el e-mail de confirmación");
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aCellReboundWhileItsImageLoadsKeepsTheImageOfItsNewPromo() throws Exception {
        String late = "http://localhost:8089/BackApp/img/promo1.png?late";
        Promo remote = new Gson().fromJson("{\"QrPromo\": \"A\", \"Origen\": 0, \"UrlImage\": \"" + late + "\"}", Promo.class);
        Promo points = new Gson().fromJson("{\"QrPromo\": \"B\", \"Origen\": 1, \"UsedPoints\": \"400\", \"EurosDiscount\": \"4\"}", Promo.class);
        // Raw type, so onBindViewHolder can be called on the adapter with a plain ViewHolder;
        // hence the suppressed warnings.
        RecyclerView.Adapter adapter = new PromosAdapter(activity);
        ((PromosAdapter) adapter).setPromos(Arrays.asList(remote, points));
        // One holder is reused for both bindings, as RecyclerView does when it recycles a cell.
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(null, 0);
        ImageView image = cell.itemView.findViewById(R.id.cell_promo);

        // Binding to position 0 starts the asynchronous load of the remote image; binding the same
        // holder to position 1 right after changes what the cell shows.
        adapter.onBindViewHolder(cell, 0);
        adapter.onBindViewHolder(cell, 1);
        // Captured right after the rebinding: the image the points promo gave the cell.
        Drawable pointsImage = image.getDrawable();
        // The memory cache gets a key starting with the URL once the remote image has loaded, so
        // its delivery to the cell is now due.
        waitFor("the first image never loaded", () -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(key -> key.startsWith(late)));
        // Leaves time for the loader to post its result before the looper is idled.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        // Same instance, so the late image from position 0 did not replace the one of position 1.
        assertSame(pointsImage, image.getDrawable());
    }
}
