/*
 * Each sendPostRequest starts its own thread, which opens the connection with the auth header,
 * writes the JSON body, reads the whole answer or error body and returns it to the listener on the
 * UI thread. mode is passed back unchanged so one listener can tell its requests apart. Calls
 * don't wait for each other, and nothing here stops two requests from running at once.
 */
package com.pelvenor.aigen.view;

import android.app.Activity;
import android.util.Log;

import com.pelvenor.aigen.Utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts JSON to the image server (Utils.baseServerUrl + path) off the main thread and hands the
 * body, or the error, to the listener on the UI thread.
 */
public class SdApiHelper {
    private final Activity activity;
    private final SdApiResponseListener listener;

    public SdApiHelper(Activity activity, SdApiResponseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void sendPostRequest(String mode, String path, JSONObject body) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(Utils.baseServerUrl + path).openConnection();
                connection.setConnectTimeout(10000);
                // Connecting may take ten seconds, but the answer may take up to 300 seconds to
                // arrive.
                connection.setReadTimeout(300000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("User-Agent", Utils.USER_AGENT);
                connection.setRequestProperty("Authorization", Utils.getBasicAuth());
                // The body is written and its stream closed before getResponseCode asks for the
                // answer.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                // getInputStream throws for a status of 400 or above, so the error stream is read
                // instead; it may be null when there is no body, hence the check below.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        response.write(buffer, 0, read);
                    }
                    in.close();
                }
                connection.disconnect();
                String text = response.toString(StandardCharsets.UTF_8.name());
                // Only 2xx counts as success; e.g. a 500 with body "oops" reaches the listener as
                // "HTTP 500 oops", and a 3xx status also fails.
                if (code / 100 == 2) {
                    activity.runOnUiThread(() -> listener.onSdApiResponse(mode, text));
                } else {
                    activity.runOnUiThread(() -> listener.onSdApiFailure(mode, "HTTP " + code + " " + text));
                }
            } catch (Exception e) {
                if (Utils.DBG) Log.d(Utils.TAG, "sendPostRequest: " + mode + " " + e);
                // Timeouts, refused connections and bad URLs reach the listener as the exception's
                // text.
                activity.runOnUiThread(() -> listener.onSdApiFailure(mode, e.toString()));
            }
        }).start();
    }
}
