// Stand-in for the Easemob chat SDK's EaseMobException: a refused chat-server call with its error code
// (-1001 no network, -1005 wrong name/password, -1014 conflict, -1015 user exists, -1023 user removed).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
