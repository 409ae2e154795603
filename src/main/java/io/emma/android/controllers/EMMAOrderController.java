package io.emma.android.controllers;

/**
 * Purchase tracking; this app tracks no orders.
 */
public class EMMAOrderController extends EMMABaseController {

    /**
     * Holds no state; it only hands the main controller to the base class.
     */
    public EMMAOrderController(EMMAController emmaController) {
        super(emmaController);
    }
}
