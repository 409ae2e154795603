/*
 * Drives TrackingController as the app does and checks what the EMMA SDK sends to the EmmaStandIn
 * server. The server runs for the whole class, and after each test the SDK's EMMAConfig singleton
 * is cleared by reflection so the next test configures it afresh. Each send is found by polling
 * the server's received list with a predicate over the item kind and one field value. The last
 * test instead removes the session key from the app's metadata and checks that nothing arrives.
 */
package brabera.com.brabera.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import brabera.com.brabera.R;
import brabera.com.brabera.model.Restaurant;
import brabera.com.brabera.ui.activity.ContactActivity;
import io.emma.android.controllers.EMMAConfig;

/**
 * Tracking as the app calls it, against the EMMA stand-in on the port the manifest's base URL
 * names.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingControllerTest {

    /**
     * Runs once before any test; start polls for up to about 5 s, 50 tries at 100 ms each, until
     * the server answers.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        EmmaStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        EmmaStandIn.stop();
    }

    /**
     * The SDK keeps its configuration for the life of the process; each test is a new app.
     */
    @After
    public void forgetEmmaConfig() throws Exception {
        // INSTANCE is a static field, so set takes null as the target object.
        Field instance = EMMAConfig.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Returns null if nothing matches within the 20 s EmmaStandIn.await allows.
     */
    private static JsonObject awaitReceived(String kind, String key, String value) throws Exception {
        return EmmaStandIn.await(EmmaStandIn.item(kind, key, value));
    }

    @Test
    public void namedEventGoesOutWithTheTokenOfItsString() throws Exception {
        // The activity is only built, not set up; the test uses it to resolve the event's token
        // string.
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).get();
        TrackingController.getInstance().trackEvent(activity, TrackingController.EVENT_HOME);

        String token = activity.getString(R.string.emma_event_home);
        JsonObject event = awaitReceived("event", "token", token);
        assertNotNull(event);
        assertEquals("emmastandin", event.get("apiUser").getAsString());
    }

    @Test
    public void loginAndRegisterCarryUserIdAndEmail() throws Exception {
        // Two different customer ids let each await find its own operation, since the server's
        // received list is shared by every test in the class.
        TrackingController.getInstance().trackLogin("client-7", "ana@example.com");
        TrackingController.getInstance().trackRegister("client-8", "bea@example.com");

        JsonObject login = awaitReceived("login", "customer_id", "client-7");
        assertEquals("ana@example.com", login.getAsJsonObject("json").get("email").getAsString());
        JsonObject register = awaitReceived("register", "customer_id", "client-8");
        assertEquals("bea@example.com", register.getAsJsonObject("json").get("email").getAsString());
    }

    @Test
    public void extraUserInfoIsSent() throws Exception {
        // Only COD_REST and DES_REST are set. The value expected below, "Sol 42", is the name, a
        // space and then the code.
        Restaurant restaurant = new Gson().fromJson("{\"COD_REST\":\"42\",\"DES_REST\":\"Sol\"}", Restaurant.class);
        TrackingController.getInstance().trackSeenRestaurant(restaurant);

        assertNotNull(awaitReceived("update_user", "Restaurante Visto", "Sol 42"));
    }

    @Test
    public void withoutSessionKeyNothingIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the metadata the package manager hands out, so the next init reads it without the
        // session key.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.remove("io.emma.android.SESSION_KEY");
        // Clears the SDK configuration so init runs from scratch against the changed metadata.
        forgetEmmaConfig();
        TrackingController.getInstance().init(app);

        TrackingController.getInstance().trackLogin("client-nokey", "nokey@example.com");
        // Waits a fixed 3 s because the test checks for absence; find then reads the received list
        // once, without polling.
        Thread.sleep(3000);
        assertNull(EmmaStandIn.find(EmmaStandIn.item("login", "customer_id", "client-nokey")));
    }
}
