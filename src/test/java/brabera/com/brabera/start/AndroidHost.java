package brabera.com.brabera.start;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Makes Robolectric's host do what a device does, before each application is created (registered
 * in META-INF/services):
 * - Retrofit 2 (used by the EMMA SDK copy) delivers answers on the main thread only when it sees
 *   the Android VM (java.vm.name "Dalvik", read once in retrofit2.Platform); on the JVM it
 *   delivers them on OkHttp's thread, where the SDK's views can't be built. Its platform is set
 *   up here, before its first client is built.
 * - Each test is a new app, but the SDK's operation queue keeps its state in statics: an answer
 *   still waiting on the main looper when a test ended never arrives, which would leave the queue
 *   "sending" for good. A new process starts with no state.
 */
public class AndroidHost implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // Kept so it can be put back in the finally: only Retrofit's one-time read should see
        // "Dalvik", and anything that reads java.vm.name later sees the real VM again.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Initializing the class here makes it read the property while it still says "Dalvik".
            // If Retrofit were first loaded after the finally, it would pick the JVM behaviour for
            // the rest of the process.
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
            Field queueState = Class.forName("io.emma.android.net.EMMAOperationQueue", true, getClass().getClassLoader()).getDeclaredField("currentState");
            queueState.setAccessible(true);
            // The field is static, so the target is null. Clearing it lets each new app start its
            // queue with no state.
            queueState.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
