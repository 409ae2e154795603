/*
 * Robolectric tests of GalveDex's static helpers and of Localizator: e-mail checks, date
 * round-trips, decimal formatting, the QR link, distances, and the location search timeout. The
 * contact test registers PhoneBook under the contacts authority, so the phone-book reader gets
 * fixed rows. Asynchronous results are waited for by sleeping and running the main looper, and the
 * timeout test advances the looper clock with idleFor instead of waiting in real time.
 */
package com.galvedex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;

import com.galvedex.listener.ContactsListener;
import com.galvedex.model.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GalveDexTest {

    @Test
    public void checksEmails() {
        assertTrue(GalveDex.checkEmail("ana@example.com"));
        // An address with no domain after @ fails, and so does one with a space where the @ should
        // be.
        assertFalse(GalveDex.checkEmail("ana@"));
        assertFalse(GalveDex.checkEmail("ana example.com"));
    }

    @Test
    public void dateGoesToStringAndBack() throws Exception {
        Date date = GalveDex.stringToDate("24-12-1990", "dd-MM-yyyy");
        assertEquals("24-12-1990", GalveDex.dateToString(date, "dd-MM-yyyy"));
        // The same Date formatted with another pattern shows that the parsed value holds the date
        // and not just the text.
        assertEquals("1990/12/24", GalveDex.dateToString(date, "yyyy/MM/dd"));
    }

    @Test
    public void decimalsKeepTheirLeadingZeroTheZerosAskedForAndNoLoneComma() {
        assertEquals("-0.5", GalveDex.decimalFunction(-0.5));
        // The default form keeps fewer than four decimals: 0.0004 rounds to "0", with no separator
        // left behind, while -0.5 keeps its leading zero.
        assertEquals("0", GalveDex.decimalFunction(0.0004));
        // Given a separator and two decimals, the form pads 5.0 to "5.00".
        assertEquals("5.00", GalveDex.decimalFunction(5.0, '.', 2, false));
        Locale device = Locale.getDefault();
        // Under the Spanish locale the comma is the locale's own separator, and a whole number
        // must still come out with no trailing comma; the finally block restores the default
        // locale so later tests are not affected.
        Locale.setDefault(new Locale("es", "ES"));
        try {
            assertEquals("5", GalveDex.decimalFunction(5.0, ','));
        } finally {
            Locale.setDefault(device);
        }
    }

    /**
     * Builds a GPS fix with only coordinates set.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void distancesAreInStatuteMilesZeroFromAPointToItselfAndMinusOneWithoutASecondPoint() {
        Location madrid = at(40.4168, -3.7038);
        Location barcelona = at(41.3874, 2.1686);
        double km = Localizator.calculateDistance(madrid, barcelona, Localizator.KILOMETRES);
        // Miles are statute miles: the kilometre result divided by 1.609344, within 0.001.
        assertEquals(km / 1.609344, Localizator.calculateDistance(madrid, barcelona, Localizator.MILES), 0.001);
        // The same point gives exactly 0, since the tolerance is zero.
        assertEquals(0, Localizator.calculateDistance(at(36.0143, -5.6044), at(36.0143, -5.6044), Localizator.KILOMETRES), 0);
        // A missing second point returns -1 instead of throwing.
        assertEquals(-1, Localizator.calculateDistance(madrid, null, Localizator.KILOMETRES), 0);
    }

    @Test
    public void qrDataKeepsItsSpacesAndAmpersands() {
        // getQueryParameter decodes the value, so getting back the spaces and the & means the data
        // was URL-encoded; an unencoded & would cut the value at "Pans ".
        Uri qr = Uri.parse(GalveDex.generateQR("Pans & Company 12"));
        assertEquals("Pans & Company 12", qr.getQueryParameter("data"));
        assertEquals("100x100", qr.getQueryParameter("size"));
    }

    @Test
    public void aFixInTimeIsNoTimeoutAndEachSearchWaitsItsOwnThirtySeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<String> heard = new ArrayList<>();
        // Records "fix" for each location and the provider name for each disable; the timeout
        // reaches the caller as onProviderDisabled with "TIMEOUT".
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                heard.add("fix");
            }

            @Override
            public void onProviderDisabled(String provider) {
                heard.add(provider);
            }
        };

        Localizator localizator = new Localizator(app);
        localizator.localizate(listener);
        shadowOf(manager).simulateLocation(at(40.4168, -3.7038));
        // idleFor runs the main looper's delayed tasks over 31 simulated seconds; no TIMEOUT
        // appears, so the fix cancelled the first search's timer.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(Arrays.asList("fix"), heard);

        localizator.localizate(listener);
        // No fix arrives for the second search; nothing at 29 s and a timeout by 31 s show that
        // its own 30 s timer started when it was called.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(Arrays.asList("fix"), heard);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("fix", "TIMEOUT"), heard);
    }

    /** The phone book: Ana, with a phone and an e-mail. */
    public static class PhoneBook extends ContentProvider {

        /**
         * Builds a one-column cursor holding a single row.
         */
        private static MatrixCursor rows(String column, Object value) {
            MatrixCursor cursor = new MatrixCursor(new String[]{column});
            cursor.addRow(new Object[]{value});
            return cursor;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{"Ana", "600000000"});
                return phones;
            }
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                return rows(ContactsContract.Contacts._ID, "1");
            }
            if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
                return rows(ContactsContract.CommonDataKinds.Email.DATA, "ana@example.com");
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void contactsAreReadAndTheScreenKeepsNoneOfTheirClosedCursors() throws Exception {
        // Binds PhoneBook to the contacts authority, so the app's resolver queries reach it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        List<Contact> read = new ArrayList<>();
        GalveDex.getContactsFromPhoneBook(screen.get(), new ContactsListener() {
            @Override
            public void onContactsReceived(ArrayList<Contact> contacts) {
                read.addAll(contacts);
            }

            // A failure adds nothing, so it shows up as the size assertion failing.
            @Override
            public void onContactsFailed(String error) {
            }
        });
        // Polls for up to 200 × 10 ms = 2 s, running the main looper each time so that a result
        // posted there from a background read gets delivered.
        for (int i = 0; i < 200 && read.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(1, read.size());
        assertEquals("600000000", read.get(0).getPhone());
        assertEquals(Arrays.asList("ana@example.com"), read.get(0).getEmails());

        // Closed cursors left to the screen would be requeried when it comes back, and fail.
        assertEquals(0, shadowOf(screen.get()).getManagedCursors().size());
    }
}
