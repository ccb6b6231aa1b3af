package com.welromex.content.ui.barcodereadergoogle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.google.android.gms.vision.barcode.Barcode;
import com.welromex.content.ui.barcodereadergoogle.camera.GraphicOverlay;

/**
 * Draws a frame around one barcode the camera sees, and reports the barcode to the scanning
 * screen: when the screen's result panel is hidden (no result shown yet, or after rescan), the
 * barcode's text is put in the panel and the panel is shown.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private static final int FRAME_COLOR = Color.GREEN;

    private final BarcodeCaptureActivity mBarcodeCaptureActivity;
    private final Paint mRectPaint;
    private volatile Barcode mBarcode;

    public BarcodeGraphic(GraphicOverlay<BarcodeGraphic> overlay, BarcodeCaptureActivity barcodeCaptureActivity) {
        super(overlay);
        mBarcodeCaptureActivity = barcodeCaptureActivity;
        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setColor(FRAME_COLOR);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(4.0f);
    }

    /**
     * Takes the barcode's latest state (called from the detector's thread), redraws the frame and
     * reports the barcode.
     */
    void updateItem(Barcode barcode) {
        mBarcode = barcode;
        postInvalidate();
        reportBarcode(barcode);
    }

    private void reportBarcode(final Barcode barcode) {
        if (barcode == null || mBarcodeCaptureActivity == null || mBarcodeCaptureActivity.isFinishing()) {
            return;
        }
        final String value = barcode.displayValue != null ? barcode.displayValue : barcode.rawValue;
        if (value == null) {
            return;
        }
        mBarcodeCaptureActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Views are touched on the main thread only; a result already shown is kept until
                // the user asks to scan again.
                if (mBarcodeCaptureActivity.resultView == null || mBarcodeCaptureActivity.contentTextView == null
                        || mBarcodeCaptureActivity.resultView.getVisibility() == View.VISIBLE) {
                    return;
                }
                mBarcodeCaptureActivity.contentTextView.setText(value);
                mBarcodeCaptureActivity.resultView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        Barcode barcode = mBarcode;
        if (barcode == null) {
            return;
        }
        RectF rect = new RectF(barcode.getBoundingBox());
        float left = translateX(rect.left);
        float right = translateX(rect.right);
        rect.left = Math.min(left, right);
        rect.right = Math.max(left, right);
        rect.top = translateY(rect.top);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, mRectPaint);
    }
}
