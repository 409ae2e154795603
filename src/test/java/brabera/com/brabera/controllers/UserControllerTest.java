/*
 * Tests UserController end to end against the backend server that BackendTest starts, each test
 * with a fresh ScreenActivity and reset statics. Every call takes an Answer callback, and await
 * drains the main looper until Retrofit delivers the answer. The assertions after it therefore
 * read the state the controller has stored: token, login mode, user and the stored refresh token.
 */
package brabera.com.brabera.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import brabera.com.brabera.api.requestResponse.TokenResponse;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.controllers.UserController.LoginMode;
import brabera.com.brabera.model.User;

public class UserControllerTest extends BackendTest {

    @Test
    public void guestLoginKeepsATokenButNoUser() throws Exception {
        Answer<UserInfoResponse> guest = new Answer<>();
        users().loginGuestUser(activity, guest);
        await(guest);
        assertNull(guest.error);
        // A guest counts as logged in for isUserLogged but may not see the logged-in section.
        assertEquals(LoginMode.GUEST, users().getLoginMode(activity));
        assertNotNull(users().getToken(activity));
        assertTrue(users().isUserLogged(activity));
        assertFalse(users().canUserSeeLoggedSection(activity));
    }

    @Test
    public void refreshTokenRenewsTheSessionOnce() throws Exception {
        login("demo@backend.example", "demo1234");
        String token = users().getToken(activity);
        // Reads the refresh token straight from the application's stored strings, under the key
        // login saved it to.
        String refreshToken = activity.getPansApplication().getStoredString("USER_REFRESH_TOKEN", null);

        Answer<UserInfoResponse> renewed = new Answer<>();
        users().loginWithRefreshToken(activity, refreshToken, renewed);
        await(renewed);
        assertNull(renewed.error);
        // The renewed session must carry a different access token from the one login gave.
        assertNotEquals(token, users().getToken(activity));
        assertEquals("demo@backend.example", renewed.body.getUser().getUserName());

        // A refresh token is good for one renewal; a refused one wipes the stored session.
        Answer<UserInfoResponse> reused = new Answer<>();
        // A second use of the same refresh token, which the server must refuse.
        users().loginWithRefreshToken(activity, refreshToken, reused);
        await(reused);
        assertNotNull(reused.error);
        assertNull(users().getToken(activity));
        assertNull(users().getUser(activity));
    }

    @Test
    public void theKeptSessionLastsAsLongAsTheServerSaysToTheMinute() throws Exception {
        long loggedIn = System.currentTimeMillis();
        login("demo@backend.example", "demo1234");
        // The stored USER_TOKEN value is the JSON of a TokenResponse; an empty default would fail
        // to parse into expiry fields.
        TokenResponse kept = new Gson().fromJson(activity.getPansApplication().getStoredString("USER_TOKEN", ""), TokenResponse.class);
        // The expected expiry is the login time plus expires_in seconds; for example, expires_in
        // 3600 gives loggedIn + 3,600,000 ms. The 60,000 ms delta allows one minute either way.
        assertEquals(loggedIn + kept.getExpires_in() * 1000L, kept.getExpires().getTime(), 60000);
    }

    @Test
    public void aPostcodeOutsideSpainKeepsTheCityAndAnUnknownOneClearsIt() throws Exception {
        login("demo@backend.example", "demo1234");
        // Each row is a postcode and the city expected after saving it: 08006 gives Barcelona,
        // 75001 keeps Barcelona, and 99999 gives an empty string. Each row starts from the user
        // the previous save left, so the middle row relies on the first.
        String[][] saves = {{"08006", "Barcelona"}, {"75001", "Barcelona"}, {"99999", ""}};
        for (String[] save : saves) {
            User user = users().getUser(activity);
            user.setPostCode(save[0]);
            Answer<UserInfoResponse> updated = new Answer<>();
            users().updateUser(activity, user, updated);
            await(updated);
            assertEquals(save[1], updated.body.getUser().getCity());
        }
    }

    @Test
    public void aStoreNameWithoutItsCodeGetsTheCodeOfThatRestaurant() throws Exception {
        login("demo@backend.example", "demo1234");
        User user = users().getUser(activity);
        user.setStore("Diagonal");

        Answer<UserInfoResponse> updated = new Answer<>();
        users().updateUser(activity, user, updated);
        await(updated);
        // The store code is checked after the answer arrives, so the test polls getUser until it
        // reads 102 instead of asserting at once.
        waitFor("store code not set", () -> "102".equals(users().getUser(activity).getStoreCode()));
    }
}
