/*
 * Checks the detail pager outside the backend. A promo built with Gson is put in a
 * ViewPagerControl extra, and its page must still show the description after the activity is
 * recreated. A control with no items goes through a Parcel and back, keeping its titles, and opens
 * a pager with zero pages. With no extra at all, back closes the screen.
 */
package brabera.com.brabera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

import brabera.com.brabera.R;
import brabera.com.brabera.enums.ViewPagerType;
import brabera.com.brabera.model.Promo;
import brabera.com.brabera.model.ViewPagerControl;

/**
 * The detail pager: a promo page recreated by the system, and no pages to show.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerDetailActivityTest {

    @Test
    public void aPromoPageRecreatedBySystemStillShowsItsPromo() {
        Promo promo = new Gson().fromJson("{\"QrPromo\": \"A\", \"Origen\": 2, \"Description\": \"Café por 1 €\"}", Promo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerDetailActivity.class)
                .putExtra(ViewPagerDetailActivity.PAGE_CONTROL_EXTRA, new ViewPagerControl<>(0, ViewPagerType.DETAIL_PROMOS, Collections.singletonList(promo)));
        ActivityController<ViewPagerDetailActivity> detail = Robolectric.buildActivity(ViewPagerDetailActivity.class, intent).setup();
        // recreate destroys the activity and rebuilds it from its saved state, as the system does,
        // so the page fragment comes back from the fragment manager.
        detail.recreate();

        // With a single promo, the first resumed fragment is its page; get() throws if no fragment
        // is resumed.
        Fragment page = detail.get().getSupportFragmentManager().getFragments().stream().filter(Fragment::isResumed).findFirst().get();
        assertEquals("Café por 1 €", ((TextView) page.getView().findViewById(R.id.promo_description)).getText().toString());
    }

    @Test
    public void aControlWithNoItemsComesBackFromItsParcelAndOpensWithNoPages() {
        ViewPagerControl<Promo> empty = new ViewPagerControl<>(0, ViewPagerType.DETAIL_PROMOS, new ArrayList<>());
        empty.setTitles(new ArrayList<>(Collections.singletonList("Promociones")));
        Parcel parcel = Parcel.obtain();
        empty.writeToParcel(parcel, 0);
        // The write leaves the position at the end, so it is reset to 0 before reading back.
        parcel.setDataPosition(0);
        ViewPagerControl<?> restored = ViewPagerControl.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(Collections.singletonList("Promociones"), restored.getTitles());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerDetailActivity.class)
                .putExtra(ViewPagerDetailActivity.PAGE_CONTROL_EXTRA, restored);
        ViewPagerDetailActivity<?> detail = Robolectric.buildActivity(ViewPagerDetailActivity.class, intent).setup().get();
        // An empty list gives an adapter count of 0 rather than a failure to open.
        assertEquals(0, ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void withoutAPageControlBackClosesTheScreen() {
        // Built with no intent extra, so the screen has no page control.
        ViewPagerDetailActivity<?> detail = Robolectric.buildActivity(ViewPagerDetailActivity.class).setup().get();
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }
}
