/*
 * Holds one contact's id, photo, name and phone number entries, set once in the constructor and
 * read back through getters.
 */
package com.fenvelix.ui;

import android.graphics.Bitmap;

import java.util.List;

public class SpinnerEntry {
    private final int contactId;
    private final Bitmap contactPhoto;
    private final String contactName;
    private final List<NumberEntry> NumberPhoneList;

    public SpinnerEntry(int contactID, Bitmap contactPhoto, String contactName, List<NumberEntry> numberList) {
        this.contactId = contactID;
        this.contactPhoto = contactPhoto;
        this.contactName = contactName;
        // The list is stored as passed, not copied, so later changes the caller makes to it show
        // through getNumberPhoneList.
        this.NumberPhoneList = numberList;
    }

    public int getContactId() {
        return contactId;
    }

    public Bitmap getContactPhoto() {
        return contactPhoto;
    }

    public String getContactName() {
        return contactName;
    }

    public List<NumberEntry> getNumberPhoneList() {
        return NumberPhoneList;
    }
}
