/*
 * Robolectric tests for Utils' image helpers, built on small solid-colour bitmaps. They cover
 * sizing and outpaint canvases, dilation masks, emptiness, aspect ratio and cropping, and Base64
 * round trips. They also cover EXIF handling, from loading a rotated JPEG upright through saving
 * it with copied tags, and copying a content URI into the cache.
 */
package com.pelvenor.aigen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;

import androidx.exifinterface.media.ExifInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Utils' image calls, as their comments state them. */
public class UtilsImageTest extends AppTestBase {

    private static Bitmap bitmap(int width, int height, int colour) {
        // Creates an ARGB bitmap of the given size filled with a single colour.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /**
     * Writes the bitmap to a temporary JPEG so that EXIF tags can be set on a real file.
     */
    private static File jpeg(Bitmap bitmap) throws IOException {
        File file = File.createTempFile("exif", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void outpaintCanvasGrowsOneAxisAsTheExamplesSay() {
        // A vertical outpaint of a 512 square gives 512 by 684, with white added at the edge and
        // the red source in the middle. A 1024 by 512 source gives 640 high, and an unknown mode
        // grows the width instead.
        Bitmap square = bitmap(512, 512, Color.RED);
        Bitmap tall = Utils.getOutpaintBmp(square, "outpaintV", Color.WHITE, false, 512);
        assertEquals(512, tall.getWidth());
        assertEquals(684, tall.getHeight());
        assertEquals(Color.WHITE, tall.getPixel(256, 10));
        assertEquals(Color.RED, tall.getPixel(256, 342));

        assertEquals(640, Utils.getOutpaintBmp(bitmap(1024, 512, Color.RED), "outpaintV", Color.WHITE, false, 512).getHeight());
        assertEquals(684, Utils.getOutpaintBmp(square, "anything", Color.WHITE, false, 512).getWidth());

        // As a mask, the added band is white through row 95 and transparent from row 96. With a
        // red fill the row is red at x 0 and 683, so the left outpaint is 684 wide.
        Bitmap mask = Utils.getOutpaintBmp(square, "outpaintV", Color.WHITE, true, 512);
        assertEquals(Color.WHITE, mask.getPixel(256, 95));
        assertEquals(0, mask.getPixel(256, 96));
        Bitmap left = Utils.getOutpaintBmp(square, "outpaintHL", Color.RED, false, 512);
        assertEquals(Color.RED, left.getPixel(683, 256));
        assertEquals(Color.RED, left.getPixel(0, 256));
    }

    @Test
    public void shortSizeRoundsToMultiplesOf64() {
        // The expected values fit the short side scaled to the given long side and rounded to a
        // multiple of 64. 768 times 512 over 1024 is 384, or 6 times 64, and 500 rounds to 512, or
        // 8 times 64. 17 times 512 over 289 is about 30, which rounds to 0.
        assertEquals(384, Utils.getShortSize(bitmap(1024, 768, Color.RED), 512));
        assertEquals(512, Utils.getShortSize(bitmap(500, 500, Color.RED), 500));
        assertEquals(0, Utils.getShortSize(bitmap(17, 289, Color.RED), 512));
    }

    @Test
    public void dilationMaskWhitensPaintedPixelsAndGrowsByItsRadius() {
        // With one black pixel on a transparent layer, radius 0 whitens only that pixel. Radius 4
        // makes pixels 3 away near white, while pixels 6 away and the corners stay black.
        Bitmap layer = bitmap(21, 21, Color.TRANSPARENT);
        layer.setPixel(10, 10, Color.BLACK);
        Bitmap plain = Utils.getDilationMask(layer, 0);
        assertEquals(Color.WHITE, plain.getPixel(10, 10));
        assertEquals(Color.BLACK, plain.getPixel(11, 10));

        Bitmap grown = Utils.getDilationMask(layer, 4);
        assertTrue(Color.red(grown.getPixel(13, 10)) > 200);
        assertTrue(Color.red(grown.getPixel(10, 7)) > 200);
        assertEquals(Color.BLACK, grown.getPixel(16, 10));
        assertEquals(Color.BLACK, grown.getPixel(0, 0));
    }

    @Test
    public void emptinessCountsAlphaOnly() {
        // Null and fully transparent bitmaps count as empty and opaque black does not, so only
        // alpha decides.
        assertTrue(Utils.isEmptyBitmap(null));
        assertTrue(Utils.isEmptyBitmap(bitmap(4, 4, Color.TRANSPARENT)));
        assertFalse(Utils.isEmptyBitmap(bitmap(4, 4, Color.BLACK)));
    }

    @Test
    public void aspectRatioAndExtraction() {
        // The shape picks landscape, portrait or square. In the crop, a rectangle 20.9 wide and
        // one 20 high both come out as 20 pixels.
        assertEquals("landscape", Utils.getAspectRatio(bitmap(3, 2, Color.RED)));
        assertEquals("portrait", Utils.getAspectRatio(bitmap(2, 3, Color.RED)));
        assertEquals("square", Utils.getAspectRatio(bitmap(3, 3, Color.RED)));
        Bitmap part = Utils.extractBitmap(bitmap(50, 50, Color.RED), new RectF(10.7f, 5f, 31.6f, 25f));
        assertEquals(20, part.getWidth());
        assertEquals(20, part.getHeight());
    }

    @Test
    public void base64RoundTripKeepsThePicture() {
        // The PNG round trip keeps size and colour, and the JPEG one keeps height. A null bitmap
        // encodes to an empty string, and an empty string decodes to null.
        Bitmap picture = bitmap(30, 20, Color.GREEN);
        Bitmap back = Utils.base64String2Bitmap(Utils.png2Base64String(picture));
        assertEquals(30, back.getWidth());
        assertEquals(Color.GREEN, back.getPixel(5, 5));
        assertEquals(20, Utils.base64String2Bitmap(Utils.jpg2Base64String(picture)).getHeight());
        assertEquals("", Utils.jpg2Base64String(null));
        assertNull(Utils.base64String2Bitmap(""));
    }

    @Test
    public void exifIsCopiedWithOrientationNormalAndARotatedPictureIsTurnedUpright() throws Exception {
        // A 40 by 20 JPEG tagged as rotated by 90 loads as 20 by 40.
        File source = jpeg(bitmap(40, 20, Color.RED));
        ExifInterface exif = new ExifInterface(source.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.setAttribute(ExifInterface.TAG_MAKE, "Pelvenor");
        exif.saveAttributes();

        Bitmap upright = Utils.getBitmapFromPath(source.getAbsolutePath());
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        assertNull(Utils.getBitmapFromPath(null));

        // getImageExif reports orientation 1 while keeping other tags such as Make. A copy saved
        // with that JSON into Pictures/sdSketch therefore keeps Make and reads as normal
        // orientation.
        String json = Utils.getImageExif(source.getAbsolutePath());
        assertEquals("1", new JSONObject(json).getString(ExifInterface.TAG_ORIENTATION));
        assertEquals("Pelvenor", new JSONObject(json).getString(ExifInterface.TAG_MAKE));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.saveBitmapToExternalStorage(activity, upright, "sketch.jpg", json);
        File saved = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sdSketch"), "sketch.jpg");
        ExifInterface copied = new ExifInterface(saved.getAbsolutePath());
        assertEquals("Pelvenor", copied.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals(ExifInterface.ORIENTATION_NORMAL, copied.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }

    @Test
    public void aContentUriIsCopiedToTheCache() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("content://com.example.photos/1");
        // The bytes registered for the content URI are copied into a file in the activity's cache
        // directory.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        File copy = new File(Utils.getPathFromUri(uri, activity));
        assertEquals(activity.getCacheDir(), copy.getParentFile());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
    }
}
