/*
 * Robolectric tests of controllers in the EMMA SDK, reached through the EMMA singleton's
 * controller. One test parses a cached referrer string into parameters. One drives the permission
 * controller through queued checks, standing in for the permission screen by giving the controller
 * its answers directly. The last taps the positive button of the rate dialog and checks the store
 * link that it opens.
 */
package io.emma.android.controllers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import io.emma.android.EMMA;
import io.emma.android.activities.PermissionsActivity;
import io.emma.android.interfaces.EMMAPermissionInterface;
import io.emma.android.model.EMMARate;
import io.emma.android.model.internal.ReferrerDetailsWrapper;

/**
 * The SDK's referrer, permission and rate parts as the app's own session starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class EMMAControllersTest {

    @Test
    public void aReferrerPairWithoutAValueIsSkipped() throws Exception {
        EMMAInstallReferrerController referrer = EMMA.getInstance().getController().getReferrerController();
        // The "promo" pair has no "=", so it is dropped while utm_source still parses to "mail".
        referrer.setCurrentReferrerOnCache(new ReferrerDetailsWrapper("utm_source=mail&promo", 10, 20));
        assertEquals("mail", referrer.getCurrentReferrerParams().get("utm_source"));
    }

    /** Notes each answer a caller of checkPermission gets. */
    private static class Answers implements EMMAPermissionInterface {
        final List<String> heard = new ArrayList<>();

        @Override
        public void onPermissionGranted(String permission, boolean isFirstTime) {
            heard.add("granted");
        }

        @Override
        public void onPermissionDenied(String permission) {
            heard.add("denied");
        }

        @Override
        public void onPermissionShouldShowRequestPermissionRationale(String permission) {
            heard.add("rationale");
        }

        @Override
        public void onPermissionWaitingForAction(String permission) {
        }
    }

    @Test
    public void aQueuedPermissionGrantedMeanwhileIsAnsweredOnceAndLeavesTheQueue() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        EMMAPermissionsController permissions = EMMA.getInstance().getController().getPermissionsController();
        Answers camera = new Answers();
        Answers location = new Answers();
        Answers contacts = new Answers();

        // The first check opens PermissionsActivity from the current screen;
        // getNextStartedActivity consumes that launch.
        permissions.checkPermission(Manifest.permission.CAMERA, camera);
        assertEquals(PermissionsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // This check comes while the camera answer is still pending, so it waits in the queue.
        permissions.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, location);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Location is granted before the camera answer arrives; that answer lets the controller
        // move to the queued location check, which gets "granted" without another permission
        // screen.
        permissions.onPermissionGranted(Manifest.permission.CAMERA, true);
        assertEquals(List.of("granted"), location.heard);

        permissions.checkPermission(Manifest.permission.READ_CONTACTS, contacts);
        // A new launch for contacts shows the queue moved on to it instead of stopping at
        // location.
        assertEquals(PermissionsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        permissions.onPermissionDenied(Manifest.permission.READ_CONTACTS);
        assertEquals(List.of("denied"), contacts.heard);
        // After contacts is denied, location still has only its one answer, so it left the queue
        // once it was answered.
        assertEquals("answered again", List.of("granted"), location.heard);
    }

    @Test
    public void rateOpensTheStoreOnTheAppsOwnListing() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new EMMARate(screen).init();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click posted to the main looper before the started activity is
        // read.
        shadowOf(getMainLooper()).idle();
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + screen.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
