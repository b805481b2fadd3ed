// Stand-in for the Facebook SDK's FacebookRequestError: an error code, message and optional exception.
package com.facebook;

public class FacebookRequestError {

    private final int errorCode;
    private final String errorMessage;
    private final FacebookException exception;

    public FacebookRequestError(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, null);
    }

    public FacebookRequestError(int errorCode, String errorMessage, FacebookException exception) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.exception = exception;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * A null message stays null here, whereas the SDK falls back to the exception's message.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public FacebookException getException() {
        return exception;
    }
}
