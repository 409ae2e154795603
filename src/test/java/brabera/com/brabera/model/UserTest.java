/*
 * Checks that User reads its profile fields from the Keys list of the server JSON and writes a
 * changed field back into that list. JSON holds three keys, name, birthday and cp, and no phone.
 */
package brabera.com.brabera.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Calendar;

public class UserTest {

    private static final String JSON = "{\"UserName\":\"ana@example.com\",\"Cliente\":\"77\",\"Points\":120.0,"
            + "\"Keys\":[{\"Key\":\"name\",\"Value\":\"Ana\"},{\"Key\":\"birthday\",\"Value\":\"24-12-1990\"},"
            + "{\"Key\":\"cp\",\"Value\":\"28001\"}]}";

    @Test
    public void keysAreReadFromTheServerJson() {
        User user = new Gson().fromJson(JSON, User.class);
        assertEquals("Ana", user.getName());
        assertEquals("28001", user.getPostCode());
        // A key absent from the JSON reads as an empty string, not null.
        assertEquals("", user.getPhone());
        Calendar birth = Calendar.getInstance();
        // The birthday value is in day-month-year form; only the year, 1990, is checked.
        birth.setTime(user.getBirthDate());
        assertEquals(1990, birth.get(Calendar.YEAR));
    }

    @Test
    public void settingAKeyReplacesItAndIsSentBack() {
        User user = new Gson().fromJson(JSON, User.class);
        user.setName("Eva");
        assertEquals("Eva", user.getName());
        // Setting name replaces the existing entry, so the count stays at 3 instead of growing.
        assertEquals(3, user.getKeys().size());
        // In the list getFormattedKeys returns, the name entry sits at index 2 and serialises with
        // the new value.
        assertEquals("{\"Key\":\"name\",\"Value\":\"Eva\"}", new Gson().toJson(user.getFormattedKeys().get(2)));
    }
}
