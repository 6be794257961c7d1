/*
 * Robolectric tests for the gallery tab and GalleryActivity. Selecting the tab first asks for
 * READ_MEDIA_IMAGES, and the gallery opens only once the permission is granted. The gallery lists
 * the JPEGs saved under Pictures/aigenPicker, ordered by modification time with the newest first,
 * and shows a message instead when there are none.
 */
package com.pelvenor.aigen.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelvenor.aigen.AppTestBase;
import com.pelvenor.aigen.MainActivity;
import com.pelvenor.aigen.R;
import com.pelvenor.aigen.Utils;

import org.junit.Test;

import java.io.File;

/** The gallery tab: the saved pictures, newest first, or a message when there are none. */
public class GalleryActivityTest extends AppTestBase {

    private static void selectGallery(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_gallery);
    }

    @Test
    public void theGalleryTabAsksForThePermissionFirst() {
        // Without the permission, the tab requests it, which Robolectric records as one started
        // activity with the request action and nothing after it. Once granted, the gallery opens
        // and shows the empty message.
        MainActivity main = startMain();
        selectGallery(main);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        selectGallery(main);
        GalleryActivity gallery = startNext(main, GalleryActivity.class);
        TextView info = gallery.findViewById(R.id.infoGallery);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("There are no saved photos.", info.getText().toString());
    }

    @Test
    public void savedPicturesAreShownNewestFirst() {
        MainActivity main = startMain();
        Utils.saveBitmapToExternalStorage(main, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "picker_old.jpg");
        Utils.saveBitmapToExternalStorage(main, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "picker_new.jpg");
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "aigenPicker");
        // The file named new is given the later modification time, so the adapter lists it first
        // of the two and the message is hidden.
        assertTrue(new File(dir, "picker_old.jpg").setLastModified(1000000000000L));
        assertTrue(new File(dir, "picker_new.jpg").setLastModified(1700000000000L));

        GalleryActivity gallery = start(GalleryActivity.class, new Intent(app(), GalleryActivity.class));
        GridView grid = gallery.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("picker_new.jpg", ((File) grid.getAdapter().getItem(0)).getName());
        assertEquals(View.GONE, gallery.findViewById(R.id.infoGallery).getVisibility());
    }
}
