package brabera.com.brabera.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;

import brabera.com.brabera.api.requestResponse.ExpirePointsResponse;
import brabera.com.brabera.api.requestResponse.InnovationsResponse;
import brabera.com.brabera.api.requestResponse.UserInfoResponse;
import brabera.com.brabera.api.requestResponse.promos.ChangePointsResponse;
import brabera.com.brabera.api.requestResponse.promos.ConversionRateResponse;
import brabera.com.brabera.api.requestResponse.promos.PromosResponse;
import brabera.com.brabera.model.ExpirePoint;
import brabera.com.brabera.model.Promo;

public class PromosControllerTest extends BackendTest {

    @Test
    public void guestSeesPromosAndInnovations() throws Exception {
        Answer<UserInfoResponse> guest = new Answer<>();
        users().loginGuestUser(activity, guest);
        await(guest);

        Answer<PromosResponse> promos = new Answer<>();
        PromosController.getInstance().getPromos(activity, promos);
        await(promos);
        assertEquals(2, promos.body.getPromos().size());
        assertEquals(0, PromosController.getInstance().getChangePointsPromosCount());

        Answer<InnovationsResponse> innovations = new Answer<>();
        InnovationsController.getInstance().getInnovations(activity, innovations);
        await(innovations);
        assertEquals(2, innovations.body.getInnovations().size());
    }

    @Test
    public void exchangingPointsForACouponLowersThePoints() throws Exception {
        login("demo@backend.example", "demo1234");

        Answer<ConversionRateResponse> rate = new Answer<>();
        PromosController.getInstance().getConversionRate(activity, rate);
        await(rate);
        assertEquals(400f, (float) rate.body.getResponse().getPoints(), 0.001f);

        Answer<ChangePointsResponse> coupon = new Answer<>();
        PromosController.getInstance().changePoints(activity, 400f, coupon);
        await(coupon);
        Promo promo = coupon.body.getResponse().getPromo();
        assertEquals(1, promo.getOrigen());
        assertEquals("400.0", promo.getUsedPoints());

        Answer<UserInfoResponse> user = new Answer<>();
        users().getUserInfo(activity, users().getToken(activity), user);
        await(user);
        assertEquals(50.0, users().getUser(activity).getPoints(), 0.001);

        Answer<ExpirePointsResponse> expiring = new Answer<>();
        users().getExpirePointsForUser(activity, expiring);
        await(expiring);
        ExpirePoint first = expiring.body.getExpirePoints().get(0);
        assertEquals("50.0", first.getPuntos());
        assertTrue(first.getFechaExpiracion().after(new Date()));

        Answer<PromosResponse> promos = new Answer<>();
        PromosController.getInstance().getPromos(activity, promos);
        await(promos);
        assertEquals(1, PromosController.getInstance().getChangePointsPromosCount());

        // More points than are left: the server refuses and nothing changes hands.
        Answer<ChangePointsResponse> tooMany = new Answer<>();
        PromosController.getInstance().changePoints(activity, 55f, tooMany);
        await(tooMany);
        assertEquals("No tienes puntos suficientes", tooMany.getErrorMessage(activity));
        assertNull(tooMany.body);
    }
}
