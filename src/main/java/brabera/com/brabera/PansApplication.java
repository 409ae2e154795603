/*
 * Sets up process-wide services once in onCreate, then hands the others out lazily. The two
 * Retrofit interfaces are built on first request from one adapter recipe and cached in fields.
 * Every preference helper goes through the same private SharedPreferences file, so a key written
 * by a store method is read back by the matching get method. A lifecycle callback registered at
 * start-up keeps the live-activity count that isAppOpen reads. Image loading goes through the
 * global Universal Image Loader instance, which onCreate initialises before any loadImageUrl call
 * can run.
 */
package brabera.com.brabera;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.work.Configuration;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit.Ok3Client;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.concurrent.TimeUnit;

import brabera.com.brabera.api.PansGeocodeService;
import brabera.com.brabera.api.RestService;
import brabera.com.brabera.constants.Constants;
import brabera.com.brabera.constants.PansPrefs;
import brabera.com.brabera.controllers.TrackingController;
import brabera.com.brabera.controllers.UserController;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import okhttp3.OkHttpClient;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Application of both brands: REST services, the PANS_PREFS preferences, the brand switch and the
 * image loader.
 */
public class PansApplication extends Application implements Configuration.Provider {

    /**
     * Format of the dates the backend sends (and of Date fields sent to it), e.g.
     * "2024-03-05T00:00:00".
     */
    public static final String API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Null until the first getService call; that one instance is returned on every later call.
     */
    private RestService service;
    private PansGeocodeService geocodeService;
    /**
     * Activities created minus activities destroyed, changed only by ActivityCounter; it starts at
     * zero because the counter is registered before any activity exists.
     */
    private int liveActivities = 0;

    /**
     * Order matters here: the image loader and ViewPump must be ready before the first activity
     * inflates views or loads images, and the counter must be registered before that activity is
     * created or it would never be counted.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // The loader rejects displayImage and loadImage until it has a configuration, so this
        // comes first.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // Activities wrap their context with ViewPumpContextWrapper, so this interceptor applies
        // the default font path to the text views they inflate.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath(getString(R.string.editTextTypeface))
                        .build()))
                .build());

        registerActivityLifecycleCallbacks(new ActivityCounter());

        TrackingController.getInstance().init(this);
        UserController.getInstance().migrateLoginToAppV2(this);
    }

    /**
     * WorkManager starts on demand with this configuration: library manifests (and so its own
     * start-up provider) are not merged here.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    //----------------------------------------------------------
    // REST
    //----------------------------------------------------------

    public RestService getService() {
        if (service == null) {
            // Built only once per process, so a change to the base URL resource takes effect only
            // in a new process.
            service = buildAdapter(getString(R.string.api_base_url)).create(RestService.class);
        }
        return service;
    }

    public PansGeocodeService getGeocodeService() {
        if (geocodeService == null) {
            // Same adapter recipe as getService, but against its own base URL; the two services
            // never share an adapter or a client.
            geocodeService = buildAdapter(getString(R.string.geocode_base_url)).create(PansGeocodeService.class);
        }
        return geocodeService;
    }

    private RestAdapter buildAdapter(String endpoint) {
        // A fresh OkHttp client for each adapter, with connect and read timeouts in seconds; a
        // call that runs past them ends in the callback's failure path.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(Constants.API_CONNECT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .readTimeout(Constants.API_READ_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .build();
        Gson gson = new GsonBuilder().setDateFormat(API_DATE_FORMAT).create();
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(new Ok3Client(client))
                .setConverter(new GsonConverter(gson))
                .build();
    }

    //----------------------------------------------------------
    // Preferences
    //----------------------------------------------------------

    public SharedPreferences getPansPreferences() {
        // MODE_PRIVATE keeps the file to this app; the framework returns its cached instance for
        // the name, so every caller sees the same edits.
        return getSharedPreferences(PansPrefs.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public void storeString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this already sees the new value.
        getPansPreferences().edit().putString(key, value).apply();
    }

    public String getStoredString(String key, String defaultValue) {
        return getPansPreferences().getString(key, defaultValue);
    }

    public void storeInt(String key, int value) {
        getPansPreferences().edit().putInt(key, value).apply();
    }

    public int getStoredInt(String key, int defaultValue) {
        return getPansPreferences().getInt(key, defaultValue);
    }

    public void storeBoolean(String key, boolean value) {
        getPansPreferences().edit().putBoolean(key, value).apply();
    }

    public boolean checkBoolean(String key, boolean defaultValue) {
        return getPansPreferences().getBoolean(key, defaultValue);
    }

    //----------------------------------------------------------
    // State
    //----------------------------------------------------------

    /**
     * Brand switch: true for Pans, false for Ribs (resource bool is_pans).
     */
    public boolean isPans() {
        // Read from resources on every call rather than cached.
        return getResources().getBoolean(R.bool.is_pans);
    }

    /**
     * True when another activity of the app is alive besides the one asking (which has already
     * been created when it asks).
     */
    public boolean isAppOpen() {
        // Worked example: a lone activity asking gives a count of 1, so false; with a second
        // activity still alive behind it the count is 2, so true.
        return liveActivities > 1;
    }

    public boolean isPermissionGranted(String permission) {
        // Denied permissions, or any other result that isn't PERMISSION_GRANTED, give false.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    //----------------------------------------------------------
    // Images
    //----------------------------------------------------------

    /**
     * placeholderResId 0 means no placeholder.
     */
    public void loadImageUrl(String url, ImageView imageView, int placeholderResId) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // With 0, none of the three placeholder images is set.
        if (placeholderResId != 0) {
            // One drawable covers all three cases: while loading, for a null or empty URL, and
            // when loading fails.
            options.showImageOnLoading(placeholderResId)
                    .showImageForEmptyUri(placeholderResId)
                    .showImageOnFail(placeholderResId);
        }
        // Both caches are on, so a URL loaded once can be shown again from memory or disk.
        ImageLoader.getInstance().displayImage(url, imageView, options.build());
    }

    public void loadImageUrl(String url, ImageLoadingListener listener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // No view is bound here; the decoded image goes only to the listener, with the same
        // caching as the view overload.
        ImageLoader.getInstance().loadImage(url, options, listener);
    }

    /**
     * Only creation and destruction move the count; the other callbacks are empty because the
     * interface requires them.
     */
    private class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            liveActivities++;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            liveActivities--;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
