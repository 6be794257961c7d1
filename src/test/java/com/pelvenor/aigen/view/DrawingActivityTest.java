/*
 * Checks painting over a picture and sending it to img2img. A blue PNG of known size is written to
 * a temp file and DrawingActivity is opened on it. Touch events paint a stroke, then
 * sendAndReceive presses the generate button, runs the ViewActivity that was started and reads
 * back the JSON body StandInServer recorded. The stroke must be drawn before the button is
 * pressed.
 */
package com.pelvenor.aigen.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvenor.aigen.AppTestBase;
import com.pelvenor.aigen.MainActivity;
import com.pelvenor.aigen.R;
import com.pelvenor.aigen.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.StandInServer;

/** Generate from a picture: paint the area to change, then img2img with a mask of it. */
public class DrawingActivityTest extends AppTestBase {

    /**
     * Writes a solid blue PNG of the given size and returns its absolute path, so the activity has
     * a real, readable file whose size a test can look for in the request.
     */
    private String picture(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private DrawingActivity openDrawing(String path) {
        return start(DrawingActivity.class, new Intent(app(), DrawingActivity.class)
                .putExtra("sketchId", -2).putExtra("bitmapPath", path).putExtra("prompt", "a garden"));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and meta state is 0; the event goes straight to
        // this view rather than through a parent.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private JSONObject sendAndReceive(DrawingActivity drawing) throws Exception {
        drawing.findViewById(R.id.fab_stable_diffusion).performClick();
        Intent intent = shadowOf(drawing).getNextStartedActivity();
        assertEquals("img2img", intent.getStringExtra("cnMode"));
        assertEquals("a garden", intent.getStringExtra("prompt"));
        assertEquals(-2, intent.getIntExtra("sketchId", 0));
        ViewActivity view = start(ViewActivity.class, intent);
        // Waiting for the drawable ensures the request was sent before the recorded body is read;
        // StandInServer keeps only the latest body for each path.
        waitFor("the picture", () -> ((ImageView) view.findViewById(R.id.sd_image)).getDrawable() != null);
        return new JSONObject(StandInServer.received.get("/sdapi/v1/img2img"));
    }

    @Test
    public void generateFromImageOpensTheDrawingScreenWithThePrompt() {
        MainActivity main = startMain();
        ((EditText) main.findViewById(R.id.etPrompt)).setText("a garden");
        main.findViewById(R.id.btnGenerateImg).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DrawingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(-2, intent.getIntExtra("sketchId", 0));
        assertEquals("/storage/emulated/0/Pictures/beautyPicker/picker_230716090021.jpg", intent.getStringExtra("bitmapPath"));
        assertTrue(intent.getStringExtra("prompt").contains("a garden"));

        // The main screen's fixed path cannot be read in the test, so DrawingActivity finishes at
        // once and explains why in a toast.
        DrawingActivity drawing = start(DrawingActivity.class, intent);
        assertTrue(drawing.isFinishing());
        assertEquals("Please save a picture first: this one cannot be read.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaintedStrokeIsSentAsTheMask() throws Exception {
        DrawingActivity drawing = openDrawing(picture(200, 100));
        Bitmap shown = ((BitmapDrawable) ((ImageView) drawing.findViewById(R.id.img_reference)).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        View canvas = drawing.findViewById(R.id.drawing_view);
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        assertTrue(w > 0 && h > 0);
        // The stroke runs along the middle of the canvas from 10% to 30% of its width. On the
        // 200-pixel picture that is x 20 to 60 at y 50, so pixels 40 and 60 fall on it and pixel
        // 150 does not.
        touch(canvas, MotionEvent.ACTION_DOWN, w * 0.1f, h * 0.5f);
        touch(canvas, MotionEvent.ACTION_MOVE, w * 0.3f, h * 0.5f);
        touch(canvas, MotionEvent.ACTION_UP, w * 0.3f, h * 0.5f);

        JSONObject sent = sendAndReceive(drawing);
        // The picture is sent at its own 200 by 100 size, and the mask matches its width: white
        // where painted, black elsewhere.
        Bitmap init = Utils.base64String2Bitmap(sent.getJSONArray("init_images").getString(0));
        assertEquals(200, init.getWidth());
        assertEquals(100, init.getHeight());
        Bitmap mask = Utils.base64String2Bitmap(sent.getString("mask"));
        assertEquals(200, mask.getWidth());
        assertEquals(Color.WHITE, mask.getPixel(40, 50));
        assertEquals(Color.WHITE, mask.getPixel(60, 50));
        assertEquals(Color.BLACK, mask.getPixel(150, 50));
        assertEquals(1, count());
    }

    @Test
    public void withoutAStrokeNoMaskIsSent() throws Exception {
        JSONObject sent = sendAndReceive(openDrawing(picture(64, 64)));
        assertTrue(sent.has("init_images"));
        // With nothing painted the request carries only the picture, and ViewActivity's static
        // inpaintBitmap stays null.
        assertFalse(sent.has("mask"));
        assertNull(ViewActivity.inpaintBitmap);
    }
}
