package brabera.com.brabera.controllers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.internal.FacebookInitProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.ui.activity.HomeActivity;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Runs the controllers against the backend stand-in (stubs/backend/server.py), started once per
 * test class on the port the app's base URL names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    /**
     * Static: one server per test class, shared by all its tests.
     */
    private static Process server;

    protected BaseActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // The app's base URL names port 8089, so the test's own stand-in must be the one there.
        try (ServerSocket probe = new ServerSocket(8089, 1, InetAddress.getByName("127.0.0.1"))) {
            // Released before the server starts, so the server can bind the port itself.
            probe.close();
        } catch (IOException e) {
            throw new IllegalStateException("port 8089 is taken: stop what runs there (a started stand-in?) before the tests", e);
        }
        // Output and errors go to one log file; the target directory has to exist, or start
        // throws.
        server = new ProcessBuilder("python3", "stubs/backend/server.py", "--port", "8089")
                .redirectErrorStream(true).redirectOutput(new File("target/backend-server.log")).start();
        // Polls every 100 ms for up to 10 s until a connection succeeds; a process that has
        // already exited fails at once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", 8089)) {
                return;
            } catch (IOException e) {
                if (!server.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("the backend stand-in did not start, see target/backend-server.log", e);
                }
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        if (server != null) {
            // Waits for the exit, so the port is free when the next test class probes it.
            server.destroy();
            server.waitFor();
        }
    }

    @Before
    public void setUpActivity() throws ReflectiveOperationException {
        // Each test is a new app process: what the app keeps in statics for the process starts
        // anew (the user Home last showed; the restaurants' controller with its location, list
        // and alert shown once).
        HomeActivity.userInNoConnection = null;
        // The constructor is private, so it is opened by reflection; renaming ourInstance makes
        // getDeclaredField throw in every test.
        Constructor<RestaurantsController> fresh = RestaurantsController.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        Field restaurants = RestaurantsController.class.getDeclaredField("ourInstance");
        restaurants.setAccessible(true);
        restaurants.set(null, fresh.newInstance());
        // What the Facebook SDK's merged init provider does on a device; Robolectric starts none.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
    }

    protected static UserController users() {
        return UserController.getInstance();
    }

    /** Waits, running the main looper where Retrofit delivers its callbacks, until the answer arrives. */
    protected static <T> Answer<T> await(Answer<T> answer) throws InterruptedException {
        waitFor("no answer from the backend", () -> answer.done);
        return answer;
    }

    /** Runs the main looper, where the app's answers arrive, until the condition holds (at most 20 s). */
    protected static void waitFor(String failure, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // The first idle lets an answer that is already queued count before the condition is first
        // checked.
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue(failure, System.currentTimeMillis() < end);
            // The HTTP call runs on other threads; the short sleep lets it progress between idles
            // of the main looper.
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Taps this tab of Home's tab bar, as the user does. */
    protected static void tab(HomeActivity home, int index) {
        ((ViewGroup) home.findViewById(R.id.home_tabbar_container)).getChildAt(index).performClick();
    }

    /** The message of the alert dialog shown last. */
    protected static String message() {
        // Needs an alert to have been shown; with none, there is no dialog to read.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Opens the activity that this one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T started(Activity from) throws ClassNotFoundException {
        // Each call takes the next started intent off the queue, so calling it twice gives two
        // different activities.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Works only for explicit intents, which carry a component.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens Home as the launcher does after the splash, and waits until its tab is loaded. */
    protected static HomeActivity openHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab fragment can arrive after setup returns, so its presence is awaited, not checked
        // once.
        waitFor("Home loaded no tab", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        return home;
    }

    protected Answer<UserInfoResponse> login(String user, String password) throws InterruptedException {
        Answer<UserInfoResponse> answer = new Answer<>();
        users().login(activity, user, password, UserController.LoginMode.STANDARD, answer);
        return await(answer);
    }

    /**
     * Records the result after RestCallback's own handling, so tests see the state it left; done
     * is set last.
     */
    protected static class Answer<T> extends RestCallback<T> {
        volatile boolean done;
        T body;
        RetrofitError error;

        @Override
        public void success(T t, Response response) {
            super.success(t, response);
            body = t;
            done = true;
        }

        @Override
        public void failure(RetrofitError e) {
            super.failure(e);
            error = e;
            done = true;
        }
    }

    /** A screen with no layout of its own, standing for the activities that call the controllers. */
    public static class ScreenActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate, which builds the window from it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getLayoutResource() {
            return 0;
        }

        @Override
        protected void configView() {
        }
    }
}
