/*
 * Stand-in for the Facebook SDK's Response: the outcome of a Request, with an error or none.
 */
package com.facebook;

public class Response {

    private final Error error;

    Response(String errorMessage) {
        this.error = errorMessage == null ? null : new Error(errorMessage);
    }

    /**
     * @return the error, or null when the request succeeded
     */
    public Error getError() {
        return error;
    }

    public static class Error {

        private final String errorMessage;

        Error(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
