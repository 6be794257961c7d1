/*
 * Loads the picture named by the "bitmapPath" extra and leaves with a toast if it can't. Otherwise
 * it shows the picture under a DrawingView whose layer is sized to the picture's pixels, so
 * strokes land on picture pixels. onSend passes the picture and the painted layer to ViewActivity
 * through its static fields and starts it with the sketch id, the prompt and img2img mode.
 */
package com.pelvenor.aigen.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvenor.aigen.R;
import com.pelvenor.aigen.Utils;

/**
 * Shows the picture at the "bitmapPath" extra under a layer the user paints the area to change
 * on, then hands both to ViewActivity for img2img.
 */
public class DrawingActivity extends AppCompatActivity {
    private Bitmap bitmap;
    private DrawingView drawingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmap = Utils.getBitmapFromPath(getIntent().getStringExtra("bitmapPath"));
        // A missing or unreadable file gives null; the return after finish keeps the rest of
        // onCreate from using it.
        if (bitmap == null) {
            Toast.makeText(this, R.string.please_save_first, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_drawing);
        ImageView image = findViewById(R.id.img_reference);
        image.setImageBitmap(bitmap);
        drawingView = findViewById(R.id.drawing_view);
        // An equal size makes layer pixel (x, y) cover picture pixel (x, y) when ViewActivity
        // builds its mask from the layer.
        drawingView.setLayerSize(bitmap.getWidth(), bitmap.getHeight());
        findViewById(R.id.fab_stable_diffusion).setOnClickListener(this::onSend);
    }

    private void onSend(View view) {
        // ViewActivity reads these static fields in onCreate, so they must be set before
        // startActivity.
        ViewActivity.mBitmap = bitmap;
        Bitmap layer = drawingView.getLayer();
        // An untouched layer becomes null, and ViewActivity then sends plain img2img without a
        // mask.
        ViewActivity.inpaintBitmap = Utils.isEmptyBitmap(layer) ? null : layer;
        Intent intent = new Intent(this, ViewActivity.class);
        // A missing incoming sketchId is passed on as -2.
        intent.putExtra("sketchId", getIntent().getIntExtra("sketchId", -2));
        intent.putExtra("cnMode", "img2img");
        intent.putExtra("prompt", getIntent().getStringExtra("prompt"));
        startActivity(intent);
    }
}
