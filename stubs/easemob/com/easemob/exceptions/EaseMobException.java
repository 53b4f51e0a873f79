// Stand-in for EaseMob's EaseMobException, written from the app's callers: a chat-service call that failed.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
