package brabera.com.brabera.controllers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import brabera.com.brabera.api.requestResponse.BaseResponse;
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
        assertEquals(LoginMode.GUEST, users().getLoginMode(activity));
        assertNotNull(users().getToken(activity));
        assertTrue(users().isUserLogged(activity));
        assertFalse(users().canUserSeeLoggedSection(activity));
    }

    @Test
    public void passwordLoginStoresTheUser() throws Exception {
        Answer<UserInfoResponse> answer = login("demo@backend.example", "demo1234");
        assertNull(answer.error);
        User user = users().getUser(activity);
        assertEquals("demo@backend.example", user.getUserName());
        assertEquals("Ana", user.getName());
        assertEquals(450.0, user.getPoints(), 0.001);
        assertTrue(users().canUserSeeLoggedSection(activity));
    }

    @Test
    public void wrongPasswordGivesTheServerMessage() throws Exception {
        Answer<UserInfoResponse> answer = login("demo@backend.example", "wrong-password");
        assertEquals(400, answer.error.getResponse().getStatus());
        assertEquals("El usuario o la contraseña no son correctos", answer.getErrorMessage(activity));
        assertNull(users().getToken(activity));
    }

    @Test
    public void createAccountLogsTheNewUserInAndRefusesItTwice() throws Exception {
        Answer<UserInfoResponse> created = new Answer<>();
        users().createAccount(activity, "nueva@example.com", "secreto1", "secreto1", "S", created);
        await(created);
        assertNull(created.error);
        assertEquals("nueva@example.com", users().getUser(activity).getUserName());
        assertEquals(LoginMode.STANDARD, users().getLoginMode(activity));

        Answer<UserInfoResponse> again = new Answer<>();
        users().createAccount(activity, "nueva@example.com", "secreto1", "secreto1", "S", again);
        await(again);
        assertEquals("Ya existe una cuenta con el e-mail nueva@example.com", again.getErrorMessage(activity));
    }

    @Test
    public void refreshTokenRenewsTheSessionOnce() throws Exception {
        login("demo@backend.example", "demo1234");
        String token = users().getToken(activity);
        String refreshToken = activity.getPansApplication().getStoredString("USER_REFRESH_TOKEN", null);

        Answer<UserInfoResponse> renewed = new Answer<>();
        users().loginWithRefreshToken(activity, refreshToken, renewed);
        await(renewed);
        assertNull(renewed.error);
        assertNotEquals(token, users().getToken(activity));
        assertEquals("demo@backend.example", renewed.body.getUser().getUserName());

        // A refresh token is good for one renewal; a refused one wipes the stored session.
        Answer<UserInfoResponse> reused = new Answer<>();
        users().loginWithRefreshToken(activity, refreshToken, reused);
        await(reused);
        assertNotNull(reused.error);
        assertNull(users().getToken(activity));
        assertNull(users().getUser(activity));
    }

    @Test
    public void postcodeSavedThroughUpdateUserComesBackWithItsCity() throws Exception {
        login("demo@backend.example", "demo1234");
        User user = users().getUser(activity);
        user.setPostCode("08006");

        Answer<UserInfoResponse> updated = new Answer<>();
        users().updateUser(activity, user, updated);
        await(updated);
        assertNull(updated.error);
        assertEquals("Barcelona", updated.body.getUser().getCity());
        assertEquals("08006", users().getUser(activity).getPostCode());
        assertEquals("Barcelona", users().getUser(activity).getCity());
    }

    @Test
    public void aStoreNameWithoutItsCodeGetsTheCodeOfThatRestaurant() throws Exception {
        login("demo@backend.example", "demo1234");
        User user = users().getUser(activity);
        user.setStore("Diagonal");

        Answer<UserInfoResponse> updated = new Answer<>();
        users().updateUser(activity, user, updated);
        await(updated);
        long end = System.currentTimeMillis() + 20000;
        while (!"102".equals(users().getUser(activity).getStoreCode())) {
            assertTrue("store code not set", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void unregisterLogsOutToTheGuestAndMarksTheAccount() throws Exception {
        Answer<UserInfoResponse> created = new Answer<>();
        users().createAccount(activity, "baja@example.com", "secreto1", "secreto1", "S", created);
        await(created);

        Answer<BaseResponse> logout = new Answer<>();
        users().logout(activity, true, logout);
        await(logout);
        assertNull(logout.error);
        assertNull(users().getUser(activity));

        Answer<UserInfoResponse> guest = new Answer<>();
        users().loginGuestUser(activity, guest);
        await(guest);
        assertEquals(LoginMode.GUEST, users().getLoginMode(activity));

        login("baja@example.com", "secreto1");
        assertTrue(users().isUnregisteredUser(activity));
    }
}
