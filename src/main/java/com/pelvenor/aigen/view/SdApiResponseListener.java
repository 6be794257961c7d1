package com.pelvenor.aigen.view;

/**
 * Receives the answers of SdApiHelper on the UI thread. mode is the name the request was sent
 * with.
 */
public interface SdApiResponseListener {
    void onSdApiResponse(String mode, String response);

    void onSdApiFailure(String mode, String error_message);
}
