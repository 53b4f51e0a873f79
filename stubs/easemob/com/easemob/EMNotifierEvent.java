// Stand-in for EaseMob's EMNotifierEvent, written from the app's callers: one event of the chat service and the object it is about.
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage,
        EventOfflineMessage,
        EventConversationListChanged
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    /** The message for EventNewMessage. */
    public Object getData() {
        return data;
    }
}
