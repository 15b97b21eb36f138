package com.lannorel.pdf.exception;

/**
 * This exception should be thrown if input password is error.
 */

public class PasswordErrorException extends Exception {
    /**
     * The message comes from cause.toString(), and is null when cause is null.
     */
    public PasswordErrorException(Throwable cause) {
        super(cause);
    }
}
