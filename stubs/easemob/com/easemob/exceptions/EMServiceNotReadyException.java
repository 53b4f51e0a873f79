// Stand-in for EaseMob's EMServiceNotReadyException, written from the app's callers: a call attempted before the chat service is signed in.
package com.easemob.exceptions;

public class EMServiceNotReadyException extends EaseMobException {

    public EMServiceNotReadyException(String message) {
        super(message);
    }
}
