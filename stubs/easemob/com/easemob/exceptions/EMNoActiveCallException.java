// Stand-in for EaseMob's EMNoActiveCallException, written from the app's callers: answering or rejecting when no call is coming in.
package com.easemob.exceptions;

public class EMNoActiveCallException extends EaseMobException {

    public EMNoActiveCallException(String message) {
        super(message);
    }
}
