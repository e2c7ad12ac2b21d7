/*
 * Stand-in for the Facebook SDK's Request (the photo upload). No Facebook server is reached: the
 * upload succeeds when the session is open and holds publish_actions and a bitmap was given, and
 * fails with an error message otherwise; either way the callback runs on the main thread.
 */
package com.facebook;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Request {

    private final Session session;

    private final Bitmap image;

    private final Callback callback;

    private Request(Session session, Bitmap image, Callback callback) {
        this.session = session;
        this.image = image;
        this.callback = callback;
    }

    public static Request newUploadPhotoRequest(Session session, Bitmap image, String caption, String description,
                                                Callback callback) {
        return new Request(session, image, callback);
    }

    /**
     * Completes the upload and tells the callback on the main thread.
     */
    public void executeAsync() {
        final Response response;
        if (session == null || !session.isOpened()) {
            response = new Response("The session is not open");
        } else if (!session.getPermissions().contains("publish_actions")) {
            response = new Response("The session lacks the publish_actions permission");
        } else if (image == null) {
            response = new Response("No image to upload");
        } else {
            response = new Response(null);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onCompleted(response);
                }
            });
        }
    }

    public interface Callback {
        void onCompleted(Response response);
    }
}
