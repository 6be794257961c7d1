/*
 * Builds one request in onCreate and shows its picture. callSdApi picks txt2img or img2img from
 * the static mBitmap, fills the body from the prompt extra, saved settings and Utils, and sends it
 * through SdApiHelper. The static isCallingAPI blocks a second request until onSdApiResponse or
 * onSdApiFailure clears it, across all instances of this activity. A good answer decodes the first
 * image, takes the seed from "info" and adds one to the saved picture count.
 */
package com.pelvenor.aigen.view;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvenor.aigen.R;
import com.pelvenor.aigen.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Asks the image server for a picture and shows it: txt2img for a prompt, img2img when mBitmap
 * holds a picture (with a mask grown from inpaintBitmap when it holds a painted layer). The size
 * comes from the "ratios" and "quality" settings.
 */
public class ViewActivity extends AppCompatActivity implements SdApiResponseListener {
    public static Bitmap mBitmap;
    /**
     * Set by DrawingActivity before it starts this activity; mBitmap switches the mode and
     * inpaintBitmap adds a mask.
     */
    public static Bitmap inpaintBitmap;
    public static boolean isCallingAPI = false;
    private static final int MASK_RADIUS = 8;

    /**
     * Twelve digits from two-digit year down to seconds, so saved names sort by time and two saves
     * within one second get the same name.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
    private ImageView sdImage;
    private TextView txtSdStatus;
    private Bitmap resultBitmap;
    private SdApiHelper sdApiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_sd_image);
        sdImage = findViewById(R.id.sd_image);
        txtSdStatus = findViewById(R.id.txtSdStatus);
        sdApiHelper = new SdApiHelper(this, this);
        callSdApi(getIntent().getStringExtra("prompt"));
    }

    private void callSdApi(String prompt) {
        // A request already on its way makes this call return without any message.
        if (isCallingAPI) return;
        // A saved negative prompt wins; Utils.N_PROMPT, which the style carousel resets, is only
        // the fallback.
        String negativePrompt = getSharedPreferences("picker", MODE_PRIVATE).getString("negativePrompt", Utils.N_PROMPT);
        int[] size = getImageSize();
        // mode names both the endpoint path and the tag the answer comes back with.
        String mode = mBitmap == null ? "txt2img" : "img2img";
        JSONObject body = new JSONObject();
        try {
            body.put("prompt", prompt);
            body.put("negative_prompt", negativePrompt);
            body.put("width", size[0]);
            body.put("height", size[1]);
            body.put("seed", Utils.mSeed);
            if (mBitmap != null) {
                body.put("init_images", new JSONArray().put(Utils.jpg2Base64String(mBitmap)));
                // The mask is sent only with an initial image; in txt2img inpaintBitmap is
                // ignored.
                if (inpaintBitmap != null) {
                    body.put("mask", Utils.png2Base64String(Utils.getDilationMask(inpaintBitmap, MASK_RADIUS)));
                }
            }
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so no partly built body is sent.
            throw new RuntimeException(e);
        }
        // Set only once the body is complete, so a failure above never leaves the guard set.
        isCallingAPI = true;
        txtSdStatus.setText(R.string.loading);
        txtSdStatus.setVisibility(View.VISIBLE);
        sdApiHelper.sendPostRequest(mode, "/sdapi/v1/" + mode, body);
    }

    /**
     * Portrait is width x height, landscape height x width. Super is the premium size for a
     * premium user.
     */
    private int[] getImageSize() {
        // Nothing saved means portrait and medium; any unknown quality keeps the medium sizes, and
        // any unknown ratio gives portrait.
        String ratio = getSharedPreferences(Utils.SPRatio, MODE_PRIVATE).getString(Utils.SPRatio, "portrait");
        String quality = getSharedPreferences(Utils.SPQuality, MODE_PRIVATE).getString(Utils.SPQuality, "medium");
        int width = Utils.RATIO_WIDTH;
        int height = Utils.RATIO_HEIGHT;
        int square = Utils.RATIO_SQUARE;
        if (quality.equals("low")) {
            width = Utils.RATIO_WIDTH_LOW;
            height = Utils.RATIO_HEIGHT_LOW;
            square = Utils.RATIO_SQUARE_LOW;
        } else if (quality.equals("high")) {
            width = Utils.RATIO_WIDTH_HIGH;
            height = Utils.RATIO_HEIGHT_HIGH;
            square = Utils.RATIO_SQUARE_HIGH;
        } else if (quality.equals("super")) {
            // "super" gives the premium sizes only while Utils.isPremium is true.
            width = Utils.isPremium ? Utils.RATIO_WIDTH_PREMIUM : Utils.RATIO_WIDTH_SUPER;
            height = Utils.isPremium ? Utils.RATIO_HEIGHT_PREMIUM : Utils.RATIO_HEIGHT_SUPER;
            square = Utils.isPremium ? Utils.RATIO_SQUARE_PREMIUM : Utils.RATIO_SQUARE_SUPER;
        }
        // Landscape swaps the two sides, e.g. 512x768 becomes 768x512; square uses the square size
        // for both.
        if (ratio.equals("landscape")) return new int[]{height, width};
        if (ratio.equals("square")) return new int[]{square, square};
        return new int[]{width, height};
    }

    @Override
    public void onSdApiResponse(String mode, String response) {
        isCallingAPI = false;
        Bitmap bitmap;
        try {
            JSONObject json = new JSONObject(response);
            // JSON errors and an IllegalArgumentException from decoding the image both end in
            // onSdApiFailure.
            bitmap = Utils.base64String2Bitmap(json.getJSONArray("images").getString(0));
            if (json.has("info")) {
                // "info" is itself JSON inside a string; e.g. {"seed":42} stores 42, and a missing
                // seed keeps the old mSeedTemp.
                Utils.mSeedTemp = new JSONObject(json.getString("info")).optLong("seed", Utils.mSeedTemp);
            }
        } catch (JSONException | IllegalArgumentException e) {
            onSdApiFailure(mode, e.toString());
            return;
        }
        // A null bitmap means the data didn't decode to an image.
        if (bitmap == null) {
            onSdApiFailure(mode, "No picture in the answer.");
            return;
        }
        resultBitmap = bitmap;
        sdImage.setImageBitmap(bitmap);
        // With the privacy setting on, the picture is shown at half size.
        if (getSharedPreferences(Utils.SPPrivacy, MODE_PRIVATE).getBoolean(Utils.SPPrivacy, false)) {
            sdImage.setScaleX(0.5f);
            sdImage.setScaleY(0.5f);
        }
        txtSdStatus.setVisibility(View.GONE);
        SharedPreferences count = getSharedPreferences(Utils.SPAdmobFullCount, MODE_PRIVATE);
        // The count goes up only for a picture that was decoded and shown.
        count.edit().putInt(Utils.SPAdmobFullCount, count.getInt(Utils.SPAdmobFullCount, 0) + 1).apply();
    }

    @Override
    public void onSdApiFailure(String mode, String error_message) {
        // Cleared so a later call can send again; the message replaces the loading text.
        isCallingAPI = false;
        txtSdStatus.setText(error_message);
        txtSdStatus.setVisibility(View.VISIBLE);
    }

    public void onSave(View view) {
        // Saves the last decoded picture under "picker_", the twelve time digits and ".jpg".
        Utils.saveBitmapToExternalStorage(this, resultBitmap, "picker_" + mDateFormat.format(new Date()) + ".jpg");
    }

    public void onBack(View view) {
        finish();
    }
}
