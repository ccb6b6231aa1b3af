package com.welromex.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ScanHistoryActivity;
import com.welromex.content.ui.barcodereadergoogle.BarCodeActivity;
import com.welromex.content.ui.barcodereadergoogle.BarcodeCaptureActivity;
import com.welromex.content.ui.barcodereadergoogle.camera.GraphicOverlay;
import com.welromex.content.ui.bigdatatrace.TraceVerifiedActivity;
import com.welromex.content.ui.fragment.QRCodeFragment;
import com.welromex.damode.R;
import com.welromex.jobs.commerce.Screens;
import com.welromex.testing.AppBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The barcode scanner (the camera's detector hands over what it reads), the QR scan tab and the scan history. */
@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReadBarcodeIsShownAndCopied() throws Exception {
        BarCodeActivity options = LoyaltyJobsTest.open(Screens.main(null, null), BarCodeActivity.class, "Barcode");
        LotteryJobsTest.tap(options.findViewById(R.id.read_barcode));
        Intent intent = shadowOf(options).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("AutoFocus", false));
        final BarcodeCaptureActivity capture = Robolectric.buildActivity(BarcodeCaptureActivity.class, intent).setup().get();

        // What the camera's detector does with a barcode it reads: the multi-processor asks the
        // screen's tracker factory for a tracker and hands it the new item.
        Barcode barcode = new Barcode();
        barcode.rawValue = barcode.displayValue = "https://welromex.example/p/1";
        Object factory = ReflectionHelpers.callConstructor(
                Class.forName("com.welromex.content.ui.barcodereadergoogle.BarcodeTrackerFactory"),
                ClassParameter.from(GraphicOverlay.class, capture.findViewById(R.id.graphicOverlay)),
                ClassParameter.from(BarcodeCaptureActivity.class, capture));
        Tracker<Barcode> tracker = (Tracker<Barcode>) ReflectionHelpers.callInstanceMethod(factory, "create", ClassParameter.from(Barcode.class, barcode));
        tracker.onNewItem(1, barcode);
        assertTrue(AppBackend.waitFor(() -> capture.findViewById(R.id.results_view).getVisibility() == View.VISIBLE));
        assertEquals("https://welromex.example/p/1", LoyaltyJobsTest.text(capture, R.id.content_textView));
        assertEquals(View.VISIBLE, capture.findViewById(R.id.browse_view).getVisibility());

        LotteryJobsTest.tap(capture.findViewById(R.id.copy_button));
        ClipboardManager clipboard = (ClipboardManager) capture.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://welromex.example/p/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aQrScanOpensTheTraceAndJoinsTheScanHistory() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        // The phone has a back camera.
        shadowOf(main.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        QRCodeFragment scanTab = QRCodeFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, scanTab).commitNow();
        String url = main.getSharedPreferences("NS_PREFERENCES", 0).getString("host_name", "") + "mobile_module/api/traceVerified/TR000001/VF000001";
        // The camera read the code.
        scanTab.onQRCodeRead(url, null);
        Intent trace = shadowOf(main).getNextStartedActivity();
        assertEquals(TraceVerifiedActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals(url, trace.getStringExtra(TraceVerifiedActivity.PRODUCT_CODE));

        final ScanHistoryActivity history = Robolectric.buildActivity(ScanHistoryActivity.class,
                new Intent(main, ScanHistoryActivity.class)).setup().get();
        final ListView rows = (ListView) history.findViewById(R.id.history_listView);
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(TraceVerifiedActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }
}
