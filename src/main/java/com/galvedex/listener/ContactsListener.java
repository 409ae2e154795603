package com.galvedex.listener;

import com.galvedex.model.Contact;

import java.util.ArrayList;

/**
 * Receives the phone-book contacts read in the background, or the reason they could not be read.
 */
public interface ContactsListener {
    /**
     * Gets the contacts read. A failure goes to onContactsFailed instead.
     */
    void onContactsReceived(ArrayList<Contact> contacts);

    void onContactsFailed(String error);
}
