package com.welromex.content.ui.barcodereadergoogle;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.welromex.content.ui.barcodereadergoogle.camera.GraphicOverlay;

/**
 * Factory for creating a tracker and associated graphic to be associated with a new barcode.  The
 * multi-processor uses this factory to create barcode trackers as needed -- one for each barcode.
 */
class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    /**
     * Shared by every graphic this factory creates, so all barcodes draw on the same overlay.
     */
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;

    private BarcodeCaptureActivity mBarcodeCaptureActivity;
    BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> barcodeGraphicOverlay, BarcodeCaptureActivity barcodeCaptureActivity) {
        mGraphicOverlay = barcodeGraphicOverlay;
        mBarcodeCaptureActivity = barcodeCaptureActivity;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // The graphic gets the activity so it can report back to the screen that started the scan.
        BarcodeGraphic graphic = new BarcodeGraphic(mGraphicOverlay,mBarcodeCaptureActivity);
        return new BarcodeGraphicTracker(mGraphicOverlay, graphic);
    }
}
