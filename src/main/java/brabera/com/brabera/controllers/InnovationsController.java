/*
 * Singleton that fetches innovations from the backend, passing the current user's token and
 * handing the callback straight to the service.
 */
package brabera.com.brabera.controllers;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.api.RestCallback;
import brabera.com.brabera.api.requestResponse.InnovationsResponse;

public class InnovationsController {
    private static final InnovationsController ourInstance = new InnovationsController();

    public static InnovationsController getInstance() {
        return ourInstance;
    }

    private InnovationsController() {
    }


    /**
     * No caching or post-processing happens here; the callback receives the service result
     * unchanged.
     */
    public void getInnovations(BaseActivity context, final RestCallback<InnovationsResponse> callback) {
        context.getPansApplication().getService().getInnovations(UserController.getInstance().getToken(context), callback);
    }

}
