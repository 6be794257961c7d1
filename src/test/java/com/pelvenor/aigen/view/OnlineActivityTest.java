/*
 * Checks the online galleries against StandInServer. The main screen shows the online tab only
 * above a count. OnlineActivity fetches the number of pictures, then fills a grid with gallery
 * URLs, and a tapped picture opens FullImageActivity, where saving needs the media permission. The
 * last test runs Utils.requestNumber against a small local server that answers with the request's
 * own query, so each call chooses the body that gets parsed.
 */
package com.pelvenor.aigen.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelvenor.aigen.AppTestBase;
import com.pelvenor.aigen.MainActivity;
import com.pelvenor.aigen.R;
import com.pelvenor.aigen.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

/** The online galleries: the tab, a gallery's grid and one picture shown full and saved. */
public class OnlineActivityTest extends AppTestBase {

    private static boolean onlineTabShown(MainActivity main) {
        return ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu().findItem(R.id.tab_online).isVisible();
    }

    @Test
    public void theOnlineTabShowsAboveACountOf15() {
        // 15 hides the tab and 16 shows it, so the tab needs a count strictly greater than 15.
        setCount(15);
        assertFalse(onlineTabShown(startMain()));
        setCount(16);
        MainActivity main = startMain();
        assertTrue(onlineTabShown(main));
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_online);
        assertEquals(OnlineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGalleryFillsTheGridAndATappedPictureIsShownAndSaved() {
        // Resetting the static count means the wait below passes only after this activity has
        // fetched number.txt, which StandInServer answers with PICTURES.
        Utils.numberOfPictures = 0;
        OnlineActivity online = start(OnlineActivity.class, new Intent(app(), OnlineActivity.class));
        waitFor("number.txt", () -> Utils.numberOfPictures == StandInServer.PICTURES);
        online.findViewById(R.id.btnLoadPictures3).performClick();
        assertEquals(View.GONE, online.findViewById(R.id.btnLoadPictures).getVisibility());
        assertEquals(View.GONE, online.findViewById(R.id.btnLoadPictures10).getVisibility());
        GridView grid = online.findViewById(R.id.grid);
        assertEquals(StandInServer.PICTURES, grid.getAdapter().getCount());
        // Position 4 holds 5.jpg, so grid positions start at 0 while file numbers start at 1, the
        // range StandInServer serves.
        assertEquals(Utils.URL_GALLERY_SECURE + "3/5.jpg", grid.getAdapter().getItem(4));

        grid.performItemClick(null, 4, 4);
        FullImageActivity full = startNext(online, FullImageActivity.class);
        ImageView image = full.findViewById(R.id.image);
        waitFor("the picture", () -> image.getDrawable() != null);
        assertTrue(StandInServer.received.containsKey("/picture/3/5.jpg"));
        Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(64, picture.getWidth());
        float[] hsv = new float[3];
        Color.colorToHSV(picture.getPixel(30, 30), hsv);
        // StandInServer colours gallery 3 with hue 3/10, that is 0.3 × 360 = 108 degrees; the
        // 8-degree allowance covers JPEG colour drift.
        assertEquals(108, hsv[0], 8);

        full.findViewById(R.id.buttonSave).performClick();
        // Without the permission the save only asks for it and the button stays visible; once the
        // permission is granted, the file lands in Pictures/aigenPicker and the button is hidden.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Allow permissions"));
        assertEquals(View.VISIBLE, full.findViewById(R.id.buttonSave).getVisibility());

        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        full.findViewById(R.id.buttonSave).performClick();
        assertEquals(View.GONE, full.findViewById(R.id.buttonSave).getVisibility());
        File saved = new File(Utils.savedImage);
        assertTrue(saved.exists());
        assertEquals("aigenPicker", saved.getParentFile().getName());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile().getParentFile());
    }

    @Test
    public void requestNumberParsesTheCountsItIsGiven() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getQuery returns the decoded query, so the body is exactly the text after "?", for
            // example " 42" for "%2042".
            byte[] body = exchange.getRequestURI().getQuery().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // Each assert reads a static field right after the call, so requestNumber must finish
            // before it returns. The file name picks the field: number.txt sets numberOfPictures
            // and admobskip.txt sets numberOfAdmobSkip.
            Utils.requestNumber(base + "/number.txt?42");
            assertEquals(42, Utils.numberOfPictures);
            Utils.requestNumber(base + "/number.txt?%2042");
            assertEquals(42, Utils.numberOfPictures);
            Utils.requestNumber(base + "/admobskip.txt?7");
            assertEquals(7, Utils.numberOfAdmobSkip);
            // An empty body leaves the earlier 7 in place, and an unreachable port leaves 42, so a
            // failed or empty read keeps the old count.
            Utils.requestNumber(base + "/admobskip.txt?");
            assertEquals(7, Utils.numberOfAdmobSkip);
            Utils.requestNumber("http://127.0.0.1:1/number.txt");
            assertEquals(42, Utils.numberOfPictures);
        } finally {
            // stop(0) frees the port at once, even when an assert has failed.
            server.stop(0);
        }
    }
}
