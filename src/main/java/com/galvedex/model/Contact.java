/*
 * Holds one phone-book entry, whose identity is its name and phone. equals and hashCode use only
 * those two fields, and both handle null. Entries that differ only in id, emails or photo
 * therefore still match, and can collapse in a set or be found in a list.
 */
package com.galvedex.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * A phone-book contact: one phone row with its name, e-mails and photo. Two contacts are equal
 * when they have the same name and phone number.
 */
public class Contact {
    private String id;
    private String name;
    private String phone;
    private ArrayList<String> emails;
    private Drawable foto;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ArrayList<String> getEmails() {
        return emails;
    }

    public void setEmails(ArrayList<String> emails) {
        this.emails = emails;
    }

    public Drawable getFoto() {
        return foto;
    }

    public void setFoto(Drawable foto) {
        this.foto = foto;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null never equals a contact.
        if (!(o instanceof Contact)) return false;
        Contact other = (Contact) o;
        return (name == null ? other.name == null : name.equals(other.name))
                && (phone == null ? other.phone == null : phone.equals(other.phone));
    }

    @Override
    public int hashCode() {
        // Matches equals, with a null field adding 0: a contact with name "A" and no phone hashes
        // to "A".hashCode() * 31 = 65 * 31 = 2015.
        return (name == null ? 0 : name.hashCode()) * 31 + (phone == null ? 0 : phone.hashCode());
    }
}
