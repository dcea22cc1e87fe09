/*
 * Holds one inbox message's contact number, text, id, read flag, body and name, set by the
 * constructor and read through getters.
 */
package com.fenvelix.ui;

public class Inbox {


    private final String ContactNumber;
    private final String Message;
    private final int id;
    private String sbody;

    public String getName() {
        return Name;
    }

    private String Name;
    private final int isread;


    /**
     * Arguments are positional, with isread before sbody and Name, so callers must keep this
     * order.
     */
    public Inbox(String phn, String Message, int id,int isread, String sbody, String Name) {
        this.ContactNumber = phn;
        this.Message = Message;
        this.id = id;
        this.isread = isread;
        this.sbody=sbody;
        this.Name=Name;
    }

    public String getSbody() {
        return sbody;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public String getMessage() {
        return Message;
    }

    public int getId() {
        return id;
    }
    /**
     * Returns the read flag as the raw int passed to the constructor.
     */
    public int getIsreaded() {
        return isread;
    }

}
