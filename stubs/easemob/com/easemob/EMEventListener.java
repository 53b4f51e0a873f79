// Stand-in for EaseMob's EMEventListener, written from the app's callers: receives the chat service's events.
package com.easemob;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
