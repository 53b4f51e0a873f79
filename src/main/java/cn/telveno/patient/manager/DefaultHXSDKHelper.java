/*
 * Adds a contact map to HXSDKHelper behind synchronized accessors. getContactList returns the
 * stored map itself, so changes made through it are seen by every caller, and setContactList
 * replaces the map.
 */
package cn.telveno.patient.manager;

import cn.telveno.patient.entity.User;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's HXSDKHelper: also holds the chat contact list in memory (user name to contact), as
 * set by the contact sync and changed in place by the contact listener.
 */
public class DefaultHXSDKHelper extends HXSDKHelper {

    private Map<String, User> contactList;

    /** The contact list; an empty, changeable map until one is set. Never null. */
    public synchronized Map<String, User> getContactList() {
        if (contactList == null) {
            contactList = new HashMap<String, User>();
        }
        return contactList;
    }

    public synchronized void setContactList(Map<String, User> contactList) {
        // Stored as given; passing null makes the next getContactList create a fresh empty map.
        this.contactList = contactList;
    }
}
