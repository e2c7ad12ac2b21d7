/*
 * Stand-in for the Facebook SDK's SessionState: whether a log-in session is open or closed.
 */
package com.facebook;

public enum SessionState {
    OPENED,
    OPENED_TOKEN_UPDATED,
    CLOSED;

    public boolean isOpened() {
        return this == OPENED || this == OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
