/*
 * Paints round red strokes onto an off-screen bitmap the size of the picture and draws that bitmap
 * stretched over the view. setLayerSize must run first; until then touches are refused and nothing
 * is drawn. onTouchEvent scales view coordinates to layer pixels and joins each point to the last
 * one.
 */
package com.pelvenor.aigen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer the size of the picture that a finger paints on. The layer is stretched
 * over the whole view, as the picture under it is.
 */
public class DrawingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap layer;
    private Canvas layerCanvas;
    /**
     * The previous touch point in layer pixels, where the next segment starts.
     */
    private float lastX;
    private float lastY;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setLayerSize(int width, int height) {
        // A new ARGB_8888 bitmap starts fully transparent, so unpainted areas let the picture
        // below show through.
        layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        // The brush is a twentieth of the longer side, e.g. 38.4 px for 512x768, so it covers the
        // same share of any picture.
        paint.setStrokeWidth(Math.max(width, height) / 20f);
        invalidate();
    }

    public Bitmap getLayer() {
        return layer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer != null) {
            // A null source rectangle takes the whole layer; both axes are scaled to the view
            // independently, as the picture under it is stretched.
            canvas.drawBitmap(layer, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before sizing the gesture isn't claimed, and a zero view size would make the scaling
        // below divide by zero.
        if (layer == null || getWidth() == 0 || getHeight() == 0) return false;
        // E.g. a touch at x 540 in a 1080 px wide view over a 512 px wide layer lands on layer x
        // 256.
        float x = event.getX() * layer.getWidth() / getWidth();
        float y = event.getY() * layer.getHeight() / getHeight();
        // A down event paints a dot so a tap marks its spot; every other action draws from the
        // last point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            layerCanvas.drawPoint(x, y, paint);
        } else {
            layerCanvas.drawLine(lastX, lastY, x, y, paint);
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
