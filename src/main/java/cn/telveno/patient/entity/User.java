/*
 * Mutable holder for one chat contact, as kept in maps keyed by user name such as
 * DefaultHXSDKHelper's contact list.
 */
package cn.telveno.patient.entity;

/**
 * A chat contact: the chat user name, the nick shown for it, and the header (the letter that the
 * contact list groups it under; "" for the fixed entries at the top).
 */
public class User {

    private String username;
    private String nick;
    /**
     * Set by whoever builds the list; nothing here derives it from the nick.
     */
    private String header;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
