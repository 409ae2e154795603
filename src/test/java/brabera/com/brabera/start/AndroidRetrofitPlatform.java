package brabera.com.brabera.start;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Makes Robolectric's host do what a device does for Retrofit 2 (used by the EMMA SDK copy):
 * Retrofit 2 delivers answers on the main thread only when it sees the Android VM (java.vm.name
 * "Dalvik", read once in retrofit2.Platform); on the JVM it delivers them on OkHttp's thread,
 * where the SDK's views can't be built. Registered in META-INF/services, it runs before each
 * application is created, so Retrofit's platform is set up before its first client is built.
 */
public class AndroidRetrofitPlatform implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
