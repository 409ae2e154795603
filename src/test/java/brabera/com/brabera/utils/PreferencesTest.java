/*
 * Robolectric tests of the preference helpers on PansApplication and of two string helpers in
 * Utils. Values are written and read back through the application's store and get methods, and one
 * check reads the preferences object directly to show both paths share storage.
 * Utils.forceAllPrefsToNull is checked for what it clears and what it keeps.
 */
package brabera.com.brabera.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brabera.com.brabera.PansApplication;
import brabera.com.brabera.constants.PansPrefs;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /**
     * Robolectric sets up the application for each test, so each test starts from its own
     * preferences.
     */
    private final PansApplication app = (PansApplication) RuntimeEnvironment.getApplication();

    @Test
    public void storedValuesComeBackAndNullRemoves() {
        app.storeString(PansPrefs.USER, "{}");
        app.storeInt(PansPrefs.USER_LOGIN_MODE, 1);
        app.storeBoolean(PansPrefs.FIRST_OPEN, false);
        assertEquals("{}", app.getStoredString(PansPrefs.USER, null));
        assertEquals(1, app.getStoredInt(PansPrefs.USER_LOGIN_MODE, -1));
        assertFalse(app.checkBoolean(PansPrefs.FIRST_OPEN, true));
        // The raw preferences hold the same value, so storeString writes to the SharedPreferences
        // that getPansPreferences returns.
        assertEquals("{}", app.getPansPreferences().getString(PansPrefs.USER, null));

        // Storing null leaves the key empty, so the read falls back to its default.
        app.storeString(PansPrefs.USER, null);
        assertNull(app.getStoredString(PansPrefs.USER, null));
    }

    @Test
    public void wipingTheSessionKeepsTheAppFlags() {
        app.storeString(PansPrefs.USER_TOKEN, "token");
        app.storeInt(PansPrefs.USER_LOGIN_MODE, 0);
        app.storeBoolean(PansPrefs.SHOW_TUTORIAL, false);

        Utils.forceAllPrefsToNull(app);

        assertNull(app.getStoredString(PansPrefs.USER_TOKEN, null));
        // -1 is only the default passed in, so getting it back shows that the login mode was
        // cleared.
        assertEquals(-1, app.getStoredInt(PansPrefs.USER_LOGIN_MODE, -1));
        // The default given is true, so false back proves that SHOW_TUTORIAL kept its stored value
        // through the wipe.
        assertFalse(app.checkBoolean(PansPrefs.SHOW_TUTORIAL, true));
        assertTrue(app.isPans());
    }

    @Test
    public void numbersAndUrlsAreNormalised() {
        assertEquals("120", Utils.replaceDecimalPartInStringNumber("120.0"));
        assertEquals("7", Utils.replaceDecimalPartInStringNumber("7"));
        assertEquals("http://www.example.com", Utils.formatUrl(" www.example.com "));
        assertEquals("https://x.example/a", Utils.formatUrl("https://x.example/a"));
    }
}
