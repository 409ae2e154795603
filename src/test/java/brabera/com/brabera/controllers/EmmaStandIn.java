package brabera.com.brabera.controllers;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.Predicate;

/**
 * The EMMA stand-in (stubs/emma/server.py) on the port the manifest's base URL names, for the tests
 * that reach it: started per test class, with what it received and the campaigns it serves.
 */
public final class EmmaStandIn {

    /**
     * Static: one server per test class, started and stopped by that class.
     */
    private static Process server;

    private EmmaStandIn() {
    }

    public static void start() throws Exception {
        // inheritIO sends the server's output to the test console.
        server = new ProcessBuilder("python3", "stubs/emma/server.py", "--port", "8765").inheritIO().start();
        // Waits up to 5 s (50 × 100 ms) for /received to answer; start returns when that time is
        // up, whether the server answers or not.
        for (int i = 0; i < 50 && received() == null; i++) {
            Thread.sleep(100);
        }
    }

    public static void stop() {
        server.destroy();
    }

    /** Serves this campaign (the SDK's response form) to the matching in-app checks from now on. */
    public static void addCampaign(String json) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("http://localhost:8765/campaigns").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Asking for the response sends the POST; its body is closed without being read.
        post.getInputStream().close();
    }

    static JsonArray received() {
        try (InputStream in = new URL("http://localhost:8765/received").openStream()) {
            // The "\\A" delimiter reads the whole body as one token; any failure, including a
            // server that is not up yet, gives null.
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** The first received item that matches, or null. */
    static JsonObject find(Predicate<JsonObject> match) {
        for (JsonElement element : received()) {
            if (match.test(element.getAsJsonObject())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The first received item that matches, within 20 s, running the main looper where the SDK's answers arrive. */
    public static JsonObject await(Predicate<JsonObject> match) throws Exception {
        // 100 tries × 200 ms = 20 s; null if nothing matched by then.
        for (int i = 0; i < 100; i++) {
            JsonObject item = find(match);
            if (item != null) {
                return item;
            }
            shadowOf(getMainLooper()).idle();
            Thread.sleep(200);
        }
        return null;
    }

    /** An operation (kind: its type) or a user call (kind: its operation) with this value under key. */
    static Predicate<JsonObject> item(String kind, String key, String value) {
        return item -> {
            // Tracker operations carry "params" and "type"; user calls carry "json" and
            // "operation". A missing key makes the item not match.
            boolean tracker = item.has("params");
            JsonObject fields = item.getAsJsonObject(tracker ? "params" : "json");
            return kind.equals(item.get(tracker ? "type" : "operation").getAsString())
                    && fields.has(key) && value.equals(fields.get(key).getAsString());
        };
    }

    /** The impression of this in-app campaign. */
    public static Predicate<JsonObject> impression(String campaignId) {
        return item -> {
            // Only tracker items have attributes; others never match.
            JsonObject attributes = item.has("params") ? item.getAsJsonObject("params").getAsJsonObject("attributes") : null;
            return attributes != null && attributes.has("e_inapp_type")
                    && "e_impression".equals(attributes.get("e_inapp_type").getAsString())
                    && campaignId.equals(attributes.get("e_inapp_campaign_id").getAsString());
        };
    }
}
