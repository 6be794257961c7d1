/*
 * Shows one picture from an online gallery full-screen under a banner ad and lets the user save
 * it. onCreate reads the grid position and gallery number from the launching intent. It asks an
 * ImageAdapter built for that gallery for the picture's URL and starts a DownloadImage task, which
 * fetches and decodes the image off the main thread and then puts it into the ImageView.
 * onSaveOnline later reads the bitmap back out of that ImageView, so saving works only once the
 * download has finished and produced an image.
 */
package com.pelvenor.aigen.view;

import static com.pelvenor.aigen.Utils.DBG;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.pelvenor.aigen.R;
import com.pelvenor.aigen.Utils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class FullImageActivity extends AppCompatActivity {

    /**
     * URL of the displayed picture, taken from the adapter in onCreate and handed to
     * DownloadImage.
     */
    String pictureUrl;

    ImageView img;
    /**
     * Written by DownloadImage on its worker thread and reset to null at the start of each
     * download, so it is null whenever the last fetch or decode failed.
     */
    Bitmap bitmap;
    /**
     * Taken from the ImageView's drawable in onSaveOnline rather than from bitmap, so it is
     * whatever is actually on screen at the time of the tap.
     */
    Bitmap bitmapSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);

        // Must come after setContentView, since it looks up the ad view by id.
        initAdmobViewOnlineFull();

        Intent intent = getIntent();
        // requireNonNull throws if the activity was started without extras, while a missing key
        // inside the bundle gives 0 from getInt. OnlineActivity supplies both keys: "id" is the
        // grid position and "number" is the gallery, 1 to 10.
        int pos =Objects.requireNonNull(intent.getExtras()).getInt("id");
        int galleryId = intent.getExtras().getInt("number");

        // The adapter is rebuilt here from the gallery number, and its getItem(pos) result is used
        // as the picture URL.
        ImageAdapter adapter = new ImageAdapter(this, galleryId);

        img = findViewById(R.id.image);

        pictureUrl = adapter.getItem(pos);
        // The download starts last, after img is assigned, because onPostExecute writes into img.
        new DownloadImage().execute(pictureUrl);
    }

    /**
     * Initialises the Mobile Ads SDK with a no-op completion listener, then requests a banner for
     * adView3. The listener attached afterwards only logs events, and only when DBG is on.
     */
    private void initAdmobViewOnlineFull() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if (DBG) Log.d("aigen", "initAdmobViewOnlineFull() onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                if (DBG) Log.d("aigen", "initAdmobViewOnlineFull() onAdFailedToLoad" + adError);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                if (DBG) Log.d("aigen", "initAdmobViewOnlineFull() onAdOpened");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                if (DBG) Log.d("aigen", "initAdmobViewOnlineFull() onAdClicked");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                if (DBG) Log.d("aigen", "initAdmobViewOnlineFull() onAdClosed");
            }
        });
    }

    /**
     * Fetches one URL and decodes it into a Bitmap in doInBackground. onPostExecute then runs on
     * the main thread, where touching the ImageView is allowed.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {

            // Only the first URL is used; onCreate calls execute with exactly one.
            String imageURL = urls[0];

            // Cleared first so that a failed fetch returns null rather than an earlier picture.
            bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new java.net.URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                // Any failure, network or decode, ends here, and the task then returns null.
                if (DBG) Log.d("aigen", "got exception: " + e);
            }
            // Also null when the stream opened but BitmapFactory could not decode its contents.
            return bitmap;
        }

        /**
         * A null result leaves the ImageView empty, so a later tap on save finds no drawable and
         * does nothing.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            // Set the bitmap into ImageView
            img.setImageBitmap(result);
        }
    }

    /**
     * Two-digit year down to seconds, twelve digits in all. A file name is therefore "picker_"
     * plus twelve digits plus ".jpg", 23 characters, and two saves in the same second get the same
     * name.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyMMddHHmmss",
            Locale.getDefault()
    );



    /**
     * Button handler taking a View; finishes this screen and returns to the one that started it.
     */
    public void onBackFull(View v) {
        finish();
    }

    /**
     * Saves the shown picture. Below Android 13 (API 33) it checks both legacy storage
     * permissions; from 13 on it checks READ_MEDIA_IMAGES. When a check fails it only asks for
     * permission and shows a hint, so nothing is saved on that tap and the user must tap again
     * after granting.
     */
    public void onSaveOnline(View view) {
        ImageView btnSave = findViewById(R.id.buttonSave);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Permissions
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionReadCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (DBG) Log.d("aigen", "onNavigationItemSelected: " + "under T OS permission = " + permissionCheck + "read " + permissionReadCheck);
            if (permissionCheck == PackageManager.PERMISSION_DENIED || permissionReadCheck == PackageManager.PERMISSION_DENIED) {
                String[] permissionArray = new String[2];
                permissionArray[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permissionArray[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                // Request code 1000, the same code used in the other branch.
                requestPermissions(permissionArray, 1000);
                Toast.makeText(this, "Settings -> Apps -> AI Gen -> Permissions -> Allow permissions.", Toast.LENGTH_SHORT).show();
            } else {
                // getDrawable is null until DownloadImage has set a bitmap, and after a failed
                // download; in either case the tap returns without saving.
                BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
                if (drawable == null) return;
                bitmapSave = drawable.getBitmap();
                String fileName = "picker_"+mDateFormat.format(new Date())+".jpg";
                Utils.saveBitmapToExternalStorage(this, bitmapSave, fileName);
                // The save button is hidden after one save, so each opening of this screen saves
                // at most once.
                btnSave.setVisibility(View.GONE);
            }
        } else {
            //Over T OS
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            if (DBG) Log.d("aigen", "onNavigationItemSelected: " + "Over T OS permission = " + permissionCheck);

            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                // After READ_MEDIA_IMAGES, the legacy storage pair is requested as well, with the
                // same code 1000.
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1000);
                String[] permissionArray = new String[2];
                permissionArray[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permissionArray[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                requestPermissions(permissionArray, 1000);
                Toast.makeText(this, "Settings -> Apps -> AI Gen -> Permissions -> Allow permissions.", Toast.LENGTH_SHORT).show();
            } else {
                BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
                if (drawable == null) return;
                bitmapSave = drawable.getBitmap();
                String fileName = "picker_"+mDateFormat.format(new Date())+".jpg";

                // This branch alone checks for a null bitmap, showing a failure message instead of
                // calling the save helper.
                if (bitmapSave == null) {
                    Toast.makeText(this, getText(R.string.failed_to_save_image), Toast.LENGTH_SHORT).show();
                    return;
                }
                Utils.saveBitmapToExternalStorage(this, bitmapSave, fileName);
                btnSave.setVisibility(View.GONE);
            }
        }
    }
}
