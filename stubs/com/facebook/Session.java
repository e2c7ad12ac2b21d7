/*
 * Stand-in for the Facebook SDK's Session (log-in). No Facebook server is reached: opening a
 * session logs in at once with the permissions asked for, a request for new permissions grants
 * them, and each change is reported to the callback on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

    private static Session activeSession;

    private final List<String> permissions = new ArrayList<>();

    private SessionState state = SessionState.CLOSED;

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * Opens a new active session with the given permissions and tells the callback, if any.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions,
                                            StatusCallback callback) {
        Session session = new Session();
        activeSession = session;
        session.permissions.addAll(permissions);
        session.setState(SessionState.OPENED, callback);
        return session;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public List<String> getPermissions() {
        return new ArrayList<>(permissions);
    }

    /**
     * Grants the requested permissions to this open session and tells the request's callback.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        if (!isOpened()) {
            throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not open");
        }
        for (String permission : request.permissions) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }
        setState(SessionState.OPENED_TOKEN_UPDATED, request.callback);
    }

    /**
     * Logs out: closes the session and forgets its permissions.
     */
    public void closeAndClearTokenInformation() {
        permissions.clear();
        state = SessionState.CLOSED;
    }

    /**
     * The log-in here needs no other activity, so there is no result to take.
     */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void setState(final SessionState newState, final StatusCallback callback) {
        state = newState;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.call(Session.this, newState, null);
                }
            });
        }
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {

        private final List<String> permissions;

        private StatusCallback callback;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = new ArrayList<>(permissions);
        }

        public NewPermissionsRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
