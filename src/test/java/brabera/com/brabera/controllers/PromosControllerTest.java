package brabera.com.brabera.controllers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import brabera.com.brabera.api.requestResponse.InnovationsResponse;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;

public class PromosControllerTest extends BackendTest {

    @Test
    public void guestSeesInnovations() throws Exception {
        Answer<UserInfoResponse> guest = new Answer<>();
        users().loginGuestUser(activity, guest);
        await(guest);

        Answer<InnovationsResponse> innovations = new Answer<>();
        InnovationsController.getInstance().getInnovations(activity, innovations);
        await(innovations);
        assertEquals(2, innovations.body.getInnovations().size());
    }
}
