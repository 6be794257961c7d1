/*
 * Offers ten online picture galleries behind ten buttons and shows the chosen one in a grid under
 * a banner ad. Tapping a gallery button hides all ten buttons, gives the grid an ImageAdapter for
 * that gallery number and installs a cell click listener. A cell tap opens FullImageActivity with
 * the cell position as "id" and the gallery number as "number", and that activity rebuilds the
 * same adapter from them. onCreate also starts a background thread that calls Utils.requestNumber
 * with URL_GALLERY_NUMBER.
 */
package com.pelvenor.aigen.view;

import static com.pelvenor.aigen.Utils.DBG;
import static com.pelvenor.aigen.Utils.URL_GALLERY_NUMBER;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.pelvenor.aigen.R;
import com.pelvenor.aigen.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class OnlineActivity extends AppCompatActivity {

    /**
     * Shared by all ten gallery loaders; each load replaces both its adapter and its click
     * listener.
     */
    GridView gridview;

    /**
     * Ten buttons looked up in onCreate; in this class they are shown or hidden only together,
     * through setLoadButtonVisible.
     */
    ImageButton loadButton;
    ImageButton loadButton2;
    ImageButton loadButton3;
    ImageButton loadButton4;
    ImageButton loadButton5;
    ImageButton loadButton6;
    ImageButton loadButton7;
    ImageButton loadButton8;
    ImageButton loadButton9;
    ImageButton loadButton10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);

        // These lookups must run after setContentView, which creates the views; before it,
        // findViewById returns null.
        loadButton = findViewById(R.id.btnLoadPictures);
        loadButton2 = findViewById(R.id.btnLoadPictures2);
        loadButton3 = findViewById(R.id.btnLoadPictures3);
        loadButton4 = findViewById(R.id.btnLoadPictures4);
        loadButton5 = findViewById(R.id.btnLoadPictures5);
        loadButton6 = findViewById(R.id.btnLoadPictures6);
        loadButton7 = findViewById(R.id.btnLoadPictures7);
        loadButton8 = findViewById(R.id.btnLoadPictures8);
        loadButton9 = findViewById(R.id.btnLoadPictures9);
        loadButton10 = findViewById(R.id.btnLoadPictures10);

        gridview = findViewById(R.id.grid);

        // Needs the content view as well, since it looks up the ad view by id.
        initAdmobViewOnline();

        //request picture number
        new Thread(() -> {
            // Runs on its own thread so onCreate returns without waiting; nothing in this class
            // waits for the call or reads a result from it.
            Utils.requestNumber(URL_GALLERY_NUMBER);
        }).start();
    }

    /**
     * Fetches a URL with GET and joins the body lines without separators, and the body is only
     * logged. It then sets Utils.numberOfPictures to 99 whether the fetch succeeded or threw, so
     * the response never changes that count. It blocks while reading, so it belongs off the main
     * thread.
     */
    public void request(String url) {
        StringBuilder responseSB = new StringBuilder();
        String line;
        try {
            // create a url object
            URL u = new URL(url);
            // create a urlconnection object
            HttpURLConnection connection = (HttpURLConnection) u.openConnection();

            // Request headers must be set before the connection is opened, which here happens
            // inside getInputStream.
            connection.setRequestProperty("User-Agent", Utils.USER_AGENT);
            if (connection != null) {
                // 10000 ms, ten seconds, to establish the connection; this limits the connect step
                // only, not the reading.
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                // wrap the urlconnection in a bufferedreader
                try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    // read from the urlconnection via the bufferedreader
                    while ((line = br.readLine()) != null) {
                        // readLine drops line breaks, so a body of two lines "a" and "b" is
                        // collected as "ab".
                        responseSB.append(line);
                    }
                } finally {
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            if (DBG) Log.d("aigen", "got exception: " + e);
        }
        try {
            // 99 is written here even when the request above failed or returned nothing.
            Utils.numberOfPictures = 99;
        } catch (Exception e) {
            if (DBG) Log.d("aigen", "got exception: " + e);
        }
        if (DBG) Log.d("aigen", "request: " + responseSB);
    }

    /**
     * Button handler; delegates to the normal back behaviour, which by default finishes this
     * screen.
     */
    public void onBackOnline(View v) {
        onBackPressed();
    }

    /**
     * Handler for gallery 1, taking a View so it can be bound as a click handler. It hides the
     * buttons, fills the grid with that gallery and makes cell taps open FullImageActivity.
     */
    public void onLoadPictures(View view) {
        setLoadButtonVisible(false);
        // This number must match the "number" extra below, because FullImageActivity rebuilds the
        // adapter from that extra and looks up the URL by position.
        gridview.setAdapter(new ImageAdapter(this, 1));
        gridview.setOnItemClickListener((parent, v, position, id) -> {
            if (DBG) Log.d("aigen", "onItemClick: " + position);
            Intent i = new Intent(this, FullImageActivity.class);
            // position is the grid index, which FullImageActivity passes to its rebuilt adapter's
            // getItem.
            i.putExtra("id", position);
            i.putExtra("number", 1);
            startActivity(i);
        });
    }

    /**
     * Gallery 2; same steps as onLoadPictures, with 2 as both the adapter number and the "number"
     * extra.
     */
    public void onLoadPictures2(View view) {
        setLoadButtonVisible(false);
        gridview.setAdapter(new ImageAdapter(this, 2));
        gridview.setOnItemClickListener((parent, v, position, id) -> {
            if (DBG) Log.d("aigen", "onItemClick: " + position);
            Intent i = new Intent(this, FullImageActivity.class);
            i.putExtra("id", position);
            i.putExtra("number", 2);
            startActivity(i);
        });
    }

    /**
     * Gallery 3; the adapter number and the "number" extra are both 3.
     */
    public void onLoadPictures3(View view) {
        setLoadButtonVisible(false);
        gridview.setAdapter(new ImageAdapter(this, 3));
        gridview.setOnItemClickListener((parent, v, position, id) -> {
            if (DBG) Log.d("aigen", "onItemClick: " + position);
            Intent i = new Intent(this, FullImageActivity.class);
            i.putExtra("id", position);
            i.putExtra("number", 3);
            startActivity(i);
        });
    }

    /**
     * Gallery 4; the adapter number and the "number" extra are both 4.
     */
    public void onLoadPictures4(View view) {
        setLoadButtonVisible(false);
        gridview.setAdapter(new ImageAdapter(this, 4));
        gridview.setOnItemClickListener((parent, v, position, id) -> {
            if (DBG) Log.d("aigen", "onItemClick: " + position);
            Intent i = new Intent(this, FullImageActivity.class);
            i.putExtra("id", position);
            i.putExtra("number", 4);
            startActivity(i);
        });
    }

    /**
     * Gallery 5; the adapter number and the "number" extra are both 5.
     */
    public void onLoadPictures5(View view) {
        setLoadButtonVisible(false);
        gridview.setAdapter(new ImageAdapter(this, 5));
        gridview.setOnItemClickListener((parent, v, position, id) -> {
            if (DBG) Log.d("aigen", "onItemClick: " + position);
            Intent i = new Intent(this, FullImageActivity.class);
            i.putExtra("id", position);
            i.putExtra("number", 5);
            startActivity(i);
        });
    }

    /**
     * Gallery 6; the adapter number and the "number" extra are both 6.
     */
    public void onLoadPictures6(View view) {
        setLoadButtonVisible(false);
        gridview.setAdapter(new ImageAdapter(this, 6));
        gridview.setOnItemClickListener((parent, v, position, id) -> {
            if (DBG) Log.d("aigen", "onItemClick: " + position);
            Intent i = new Intent(this, FullImageActivity.class);
            i.putExtra("id", position);
            i.putExtra("number", 6);
            startActivity(i);
        });
    }

    /**
     * Gallery 7; the adapter number and the "number" extra are both 7.
     */
    public void onLoadPictures7(View view) {
        setLoadButtonVisible(false);
        gridview.setAdapter(new ImageAdapter(this, 7));
        gridview.setOnItemClickListener((parent, v, position, id) -> {
            if (DBG) Log.d("aigen", "onItemClick: " + position);
            Intent i = new Intent(this, FullImageActivity.class);
            i.putExtra("id", position);
            i.putExtra("number", 7);
            startActivity(i);
        });
    }

    /**
     * Gallery 8; the adapter number and the "number" extra are both 8.
     */
    public void onLoadPictures8(View view) {
        setLoadButtonVisible(false);
        gridview.setAdapter(new ImageAdapter(this, 8));
        gridview.setOnItemClickListener((parent, v, position, id) -> {
            if (DBG) Log.d("aigen", "onItemClick: " + position);
            Intent i = new Intent(this, FullImageActivity.class);
            i.putExtra("id", position);
            i.putExtra("number", 8);
            startActivity(i);
        });
    }

    /**
     * Gallery 9; the adapter number and the "number" extra are both 9.
     */
    public void onLoadPictures9(View view) {
        setLoadButtonVisible(false);
        gridview.setAdapter(new ImageAdapter(this, 9));
        gridview.setOnItemClickListener((parent, v, position, id) -> {
            if (DBG) Log.d("aigen", "onItemClick: " + position);
            Intent i = new Intent(this, FullImageActivity.class);
            i.putExtra("id", position);
            i.putExtra("number", 9);
            startActivity(i);
        });
    }

    /**
     * Gallery 10; the adapter number and the "number" extra are both 10, the highest gallery
     * reachable from this screen.
     */
    public void onLoadPictures10(View view) {
        setLoadButtonVisible(false);
        gridview.setAdapter(new ImageAdapter(this, 10));
        gridview.setOnItemClickListener((parent, v, position, id) -> {
            if (DBG) Log.d("aigen", "onItemClick: " + position);
            Intent i = new Intent(this, FullImageActivity.class);
            i.putExtra("id", position);
            i.putExtra("number", 10);
            startActivity(i);
        });
    }

    /**
     * Sets all ten buttons to VISIBLE for true or GONE for false. GONE also removes them from the
     * layout, unlike INVISIBLE, so the grid can use their space.
     */
    void setLoadButtonVisible(boolean flag) {
        if (flag) {
            loadButton.setVisibility(View.VISIBLE);
            loadButton2.setVisibility(View.VISIBLE);
            loadButton3.setVisibility(View.VISIBLE);
            loadButton4.setVisibility(View.VISIBLE);
            loadButton5.setVisibility(View.VISIBLE);
            loadButton6.setVisibility(View.VISIBLE);
            loadButton7.setVisibility(View.VISIBLE);
            loadButton8.setVisibility(View.VISIBLE);
            loadButton9.setVisibility(View.VISIBLE);
            loadButton10.setVisibility(View.VISIBLE);
        } else {
            loadButton.setVisibility(View.GONE);
            loadButton2.setVisibility(View.GONE);
            loadButton3.setVisibility(View.GONE);
            loadButton4.setVisibility(View.GONE);
            loadButton5.setVisibility(View.GONE);
            loadButton6.setVisibility(View.GONE);
            loadButton7.setVisibility(View.GONE);
            loadButton8.setVisibility(View.GONE);
            loadButton9.setVisibility(View.GONE);
            loadButton10.setVisibility(View.GONE);
        }
    }

    /**
     * Initialises Mobile Ads with an empty completion listener and loads a banner into adView2, a
     * different ad view id from the adView3 that FullImageActivity uses. The listener only logs
     * events, and only when DBG is on.
     */
    void initAdmobViewOnline() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if (DBG) Log.d("aigen", "initAdmobViewOnline() onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                if (DBG) Log.d("aigen", "initAdmobViewOnline() onAdFailedToLoad" + adError);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                if (DBG) Log.d("aigen", "initAdmobViewOnline() onAdOpened");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                if (DBG) Log.d("aigen", "initAdmobViewOnline() onAdClicked");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                if (DBG) Log.d("aigen", "initAdmobViewOnline() onAdClosed");
            }
        });
    }
}
