package brabera.com.brabera.controllers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;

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

    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/emma/server.py", "--port", "8765").inheritIO().start();
        for (int i = 0; i < 50 && received() == null; i++) {
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * The SDK keeps its configuration for the life of the process; each test is a new app.
     */
    @After
    public void forgetEmmaConfig() throws Exception {
        Field instance = EMMAConfig.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static JsonArray received() {
        try (InputStream in = new URL("http://localhost:8765/received").openStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The first received item of this kind (an operation type, or a user call's operation) with
     * this value under key, within 20 s, running the main looper where the SDK's answers arrive.
     */
    private static JsonObject awaitReceived(String kind, String key, String value) throws Exception {
        for (int i = 0; i < 100; i++) {
            JsonObject item = findReceived(kind, key, value);
            if (item != null) {
                return item;
            }
            shadowOf(getMainLooper()).idle();
            Thread.sleep(200);
        }
        return null;
    }

    private static JsonObject findReceived(String kind, String key, String value) {
        for (JsonElement element : received()) {
            JsonObject item = element.getAsJsonObject();
            boolean tracker = item.has("params");
            JsonObject fields = item.getAsJsonObject(tracker ? "params" : "json");
            if (kind.equals(item.get(tracker ? "type" : "operation").getAsString())
                    && fields.has(key) && value.equals(fields.get(key).getAsString())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void namedEventGoesOutWithTheTokenOfItsString() throws Exception {
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).get();
        TrackingController.getInstance().trackEvent(activity, TrackingController.EVENT_HOME);

        String token = activity.getString(R.string.emma_event_home);
        JsonObject event = awaitReceived("event", "token", token);
        assertNotNull(event);
        assertEquals("emmastandin", event.get("apiUser").getAsString());
    }

    @Test
    public void loginAndRegisterCarryUserIdAndEmail() throws Exception {
        TrackingController.getInstance().trackLogin("client-7", "ana@example.com");
        TrackingController.getInstance().trackRegister("client-8", "bea@example.com");

        JsonObject login = awaitReceived("login", "customer_id", "client-7");
        assertEquals("ana@example.com", login.getAsJsonObject("json").get("email").getAsString());
        JsonObject register = awaitReceived("register", "customer_id", "client-8");
        assertEquals("bea@example.com", register.getAsJsonObject("json").get("email").getAsString());
    }

    @Test
    public void extraUserInfoIsSent() throws Exception {
        Restaurant restaurant = new Gson().fromJson("{\"COD_REST\":\"42\",\"DES_REST\":\"Sol\"}", Restaurant.class);
        TrackingController.getInstance().trackSeenRestaurant(restaurant);

        assertNotNull(awaitReceived("update_user", "Restaurante Visto", "Sol 42"));
    }

    @Test
    public void withoutSessionKeyNothingIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.remove("io.emma.android.SESSION_KEY");
        forgetEmmaConfig();
        TrackingController.getInstance().init(app);

        TrackingController.getInstance().trackLogin("client-nokey", "nokey@example.com");
        Thread.sleep(3000);
        assertNull(findReceived("login", "customer_id", "client-nokey"));
    }
}
