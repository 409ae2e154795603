/*
 * Reads the device phone book off the main thread and hands the contacts to a listener.
 * getPhonebookContacts stores the listener in a static field and starts an AsyncTask whose
 * background step runs readContacts. That method reads every phone row and looks up e-mails and a
 * photo by display name. It then sorts the contacts by name, merges e-mails across rows that share
 * a name, and drops equal contacts. onPostExecute then reports the list on the main thread.
 */
package com.galvedex;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.galvedex.listener.ContactsListener;
import com.galvedex.model.Contact;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

class PhoneBookMethods {
    
    /**
     * getEmail replaces this list on each call and returns it, so each Contact keeps its own list.
     * The merge step below can then add to one contact's list without touching another's.
     */
    private static ArrayList<String> correos;
    /**
     * onPostExecute reads this field when the task ends, so a task reports to the listener stored
     * most recently, which may not be the one passed with it.
     */
    private static ContactsListener contactsListener;

    public static void getPhonebookContacts(Activity activity, ContactsListener contactsListener){
        PhoneBookMethods.contactsListener = contactsListener;
        // The activity is the task argument, so the background thread queries through its content
        // resolver.
        new getContacts().execute(activity);
    }

    private static class getContacts extends AsyncTask<Activity,Void,ArrayList<Contact>>{

        @Override
        protected ArrayList<Contact> doInBackground(Activity... activities) {
            // Only the first activity argument is read.
            return readContacts(activities[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<Contact> contacts) {
            // readContacts never returns null, so failures surface as exceptions or a shorter list
            // rather than onContactsFailed.
            if(contacts == null){
                if(contactsListener != null){
                    contactsListener.onContactsFailed("Error getting phonebook contacts");
                }
            }else{
                if(contactsListener != null){
                    contactsListener.onContactsReceived(contacts);
                }
            }
        }
    }

    private static ArrayList<Contact> readContacts(Activity activity) {
        ArrayList<Contact> contactos = new ArrayList<>();
        // This counter moves on for every row, including rows that throw, so ids are row positions
        // and can skip numbers. For example, if row 2 fails, the ids are 0, 1, 3.
        Integer i = 0;
        // Each phone number is its own row here, so a person with two numbers gives two Contact
        // objects with the same name.
        Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        Contact contacto;
        while (phones.moveToNext()) {
            contacto = new Contact();
            try {
                String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                contacto.setName(name);
                contacto.setPhone(phoneNumber);
                contacto.setId(i.toString());
                // The e-mails and the photo are found by display name, so the data comes from the
                // first contact that has that exact name.
                contacto.setEmails(getEmail(activity, contacto.getName()));
                // getId gives 0 when no name matches. If loadContactPhoto then returns null, the
                // BitmapDrawable has no bitmap and resizeDrawable returns it unchanged.
                contacto.setFoto(resizeDrawable(new BitmapDrawable(loadContactPhoto(getId(activity, contacto.getName()), activity))));
                contactos.add(contacto);
            } catch (Exception ex) {
                LogBZ.printStackTrace(ex);
            }
            i += 1;
        }
        phones.close();

        // Sorts case-insensitively, so "bob" comes before "Carl".
        Collections.sort(contactos, new Comparator<Contact>() {

            public int compare(Contact s1, Contact s2) {
                return s1.getName().compareToIgnoreCase(s2.getName());
            }
        });

        // Merge the e-mails of contacts sharing the same name and drop duplicates
        ArrayList<Contact> contactos1 = new ArrayList<>();
        // For each contact a, this finds the first contact b from the start with an equal name
        // (case-sensitive) and copies b's addresses that a lacks into a's list. For example,
        // sorted rows A[x] and A[y] end as A[x] and A[y, x], because each row's first match is the
        // earliest A.
        for (int a = 0; a < contactos.size(); a++) {
            for (int b = 0; b < contactos.size(); b++) {
                if (contactos.get(b).getEmails() != null) {
                    if (contactos.get(b).getName().equals(contactos.get(a).getName())) {
                        for (int c = 0; c < contactos.get(b).getEmails().size(); c++) {
                            if (!contactos.get(a).getEmails().contains(contactos.get(b).getEmails().get(c))) {
                                contactos.get(a).getEmails().add(contactos.get(b).getEmails().get(c));
                            }
                        }
                        contactos.get(b).getName().toUpperCase();
                        // Only the first matching row is merged into row a.
                        break;
                    }
                }
            }
            // contains uses Contact equality (same name and phone), so rows with the same name but
            // another phone are both kept.
            if (!contactos1.contains(contactos.get(a))) {
                contactos1.add(contactos.get(a));
            }
        }
        return contactos1;
    }

    /**
     * Finds the first contact whose display name equals the given name and collects its e-mail
     * rows. An address is skipped when it equals the one just before it, ignoring case, so x, X, y
     * keeps x and y, but x, y, x keeps all three. If no contact matches, the list is empty.
     */
    private static ArrayList<String> getEmail(Activity activity, String name) {
        correos = new ArrayList<>();
        ContentResolver cr = activity.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                ContactsContract.Contacts.DISPLAY_NAME + " = ?",
                new String[]{name}, null);
        // Managed cursors are closed explicitly below, after the activity stops managing them, so
        // it never requeries a closed one.
        activity.startManagingCursor(cur);
        if (cur.moveToFirst()) {
            String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor emailCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id, null, null);
            activity.startManagingCursor(emailCur);
            String lastMail = "";
            String email;
            while (emailCur.moveToNext()) {
                email = emailCur.getString(
                        emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                if (!lastMail.equalsIgnoreCase(
                        emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))))
                    correos.add(email);
                lastMail = email;
            }
            activity.stopManagingCursor(emailCur);
            emailCur.close();
        }
        activity.stopManagingCursor(cur);
        cur.close();
        return correos;
    }

    /**
     * Returns null when the contact has no photo; the stream is closed after decoding.
     */
    public static Bitmap loadContactPhoto(long contactId, Context context) {
        // Builds the contact URI by appending the numeric id to the contacts content URI.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
        if (input == null) {
            return null;
        }
        // decodeStream returns null when the bytes don't decode to an image, so a non-null stream
        // can still give a null result.
        Bitmap photo = BitmapFactory.decodeStream(input);
        try {
            input.close();
        } catch (IOException e) {
            LogBZ.printStackTrace(e);
        }
        return photo;
    }

    /**
     * Returns the _ID of the first contact whose display name matches exactly, or 0 when none
     * does. The cursor is closed on both paths.
     */
    private static long getId(Activity activity,String contactName) {
        long contactId = 0;
        ContentResolver cr = activity.getContentResolver();

        String selection = ContactsContract.Contacts.DISPLAY_NAME + " = ?";
        String[] selectionArgs = {contactName};
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, selection, selectionArgs, null);

        if (cursor.moveToFirst()) {
            int idContactColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);

            contactId = Long.parseLong(cursor.getString(idContactColumn));
            cursor.close();
            return contactId;
        }
        cursor.close();
        return 0;
    }

    /**
     * Stretches the bitmap to exactly 50 by 50 pixels with separate width and height factors. For
     * example, a 200x100 photo is scaled by 0.25 and 0.5. The argument must be a BitmapDrawable or
     * null; a null argument, or a drawable without a bitmap, is returned as it is.
     */
    private static Drawable resizeDrawable(Drawable image) {
        if (image != null) {
            Bitmap b = ((BitmapDrawable) image).getBitmap();
            if (b != null) {
                int w = b.getWidth();
                int h = b.getHeight();
                Float nw = (float) 50;
                Matrix m = new Matrix();

                m.postScale(nw / w, nw / h);
                // The filter flag true smooths the scaled pixels.
                Bitmap bitmapFinal = Bitmap.createBitmap(b, 0, 0, w, h, m, true);
                image = new BitmapDrawable(bitmapFinal);
            }

        }
        return image;
    }
}
