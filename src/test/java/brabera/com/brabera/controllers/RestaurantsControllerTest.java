package brabera.com.brabera.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.List;

import brabera.com.brabera.model.Restaurant;

public class RestaurantsControllerTest extends BackendTest {

    @Test
    public void restaurantsComeFromTheBackendWithoutALogin() throws Exception {
        Answer<List<Restaurant>> answer = new Answer<>();
        RestaurantsController.getInstance().getRestaurants(activity, answer);
        await(answer);
        assertNull(answer.error);
        assertEquals(3, answer.body.size());
        Restaurant restaurant = RestaurantsController.getInstance().getRestaurantForId(answer.body, "102");
        assertEquals("Barcelona", restaurant.getCity());
        assertEquals(41.3947, restaurant.getLatitude(), 0.0001);
        assertEquals(1, RestaurantsController.getInstance().searchRestaurantQuery("valencia").size());
    }
}
