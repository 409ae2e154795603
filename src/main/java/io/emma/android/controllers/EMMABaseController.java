/*
 * Holds the main controller for subclasses; the no-argument constructor leaves it null.
 */
package io.emma.android.controllers;

public class EMMABaseController {
    private EMMAController mainController;
    EMMABaseController(){}
    EMMABaseController(EMMAController mainControllerObj){
        mainController=mainControllerObj;
    }

    protected EMMAController getMainController(){
        return mainController;
    }
}
