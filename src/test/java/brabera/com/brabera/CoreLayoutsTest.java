/*
 * Checks that each layout named in LAYOUTS inflates inside a CoreTestActivity and that its
 * generated view-binding class accepts the inflated view. The binding class is found by reflection
 * from the layout name. A layout with no matching binding fails in Class.forName, and one whose
 * ids or view types don't match fails inside bind.
 */
package brabera.com.brabera;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each core layout inflates in an activity and its view-binding class binds it (all ids present,
 * with the view classes the binding expects).
 */
@RunWith(RobolectricTestRunner.class)
public class CoreLayoutsTest {

    /**
     * These are resource entry names. Each one needs a layout of that name and a generated binding
     * class in the databinding package.
     */
    private static final String[] LAYOUTS = {
            "pans_edittext", "error_notification", "home_tab_item_layout", "home_tabbar_layout",
            "restaurant_info_view_layout", "view_pans_view_pager", "adapter_dot_view_pager", "yellow_zigzag_line",
            "inverted_yellow_zigzag_line", "cell_custom_home_promo_layout", "cell_expired_point", "cell_promo",
            "cell_promo_layout", "cell_restaurant", "toolbar_layout", "restaurants_toolbar"
    };

    @Test
    public void everyLayoutBindsToItsBindingClass() throws Exception {
        CoreTestActivity activity = Robolectric.buildActivity(CoreTestActivity.class).setup().get();
        for (String name : LAYOUTS) {
            // getIdentifier returns 0 when no such layout exists, and inflate then throws, so a
            // misspelt name fails here.
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            View view = activity.getLayoutInflater().inflate(id, null);
            StringBuilder binding = new StringBuilder("brabera.com.brabera.databinding.");
            // Turns snake case into Pascal case: "cell_promo_layout" splits into cell, promo and
            // layout and becomes CellPromoLayout, and then CellPromoLayoutBinding. An empty part,
            // from a doubled underscore, would throw at charAt(0).
            for (String part : name.split("_")) {
                binding.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            Class<?> cls = Class.forName(binding.append("Binding").toString());
            // bind is static, so invoke takes null as its receiver. Anything bind throws comes
            // back wrapped in an InvocationTargetException and fails the test.
            assertNotNull(name, cls.getMethod("bind", View.class).invoke(null, view));
        }
    }
}
