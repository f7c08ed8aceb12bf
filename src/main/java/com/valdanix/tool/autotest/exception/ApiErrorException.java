/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.valdanix.tool.autotest.exception;

public class ApiErrorException extends RuntimeException {

    public ApiErrorException(String message) {
        super(message);
    }

}
