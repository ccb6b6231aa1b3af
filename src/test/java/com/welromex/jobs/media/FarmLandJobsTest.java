package com.welromex.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.CreateLandActivity;
import com.welromex.content.ui.bigdatatrace.LandListActivity;
import com.welromex.content.ui.bigdatatrace.RegisterAccessActivity;
import com.welromex.content.ui.bigdatatrace.UpdateFieldActivity;
import com.welromex.content.ui.bigdatatrace.object.Land;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Farm traceability: the farmer's lands, created, edited, measured and registered for tracing. */
@RunWith(RobolectricTestRunner.class)
public class FarmLandJobsTest {

    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }

    /** The farmer's land list, as the drawer's "FIELD" entry starts it, with the two seed lands shown. */
    static LandListActivity lands(AppRun run) throws Exception {
        Activity main = FarmStepJobsTest.farmerSignedIn(run);
        main.startActivity(new Intent(main, LandListActivity.class).putExtra("title", "My fields").putExtra("description", ""));
        List<Activity> screens = run.follow(30);
        final LandListActivity lands = (LandListActivity) screens.get(screens.size() - 1);
        final RecyclerView rows = (RecyclerView) lands.findViewById(R.id.land_recyclerView);
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2));
        FarmStepJobsTest.layOut(rows);
        return lands;
    }

    /** Taps a key of a land's row and follows the screen it opens for a result. */
    static <T extends Activity> T rowKey(LandListActivity lands, int row, int key, Class<T> type) {
        RecyclerView rows = (RecyclerView) lands.findViewById(R.id.land_recyclerView);
        FarmStepJobsTest.layOut(rows);
        rows.getLayoutManager().findViewByPosition(row).findViewById(key).performClick();
        Intent open = shadowOf(lands).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(type, open).setup().get();
    }

    /** Presses OK on the dialog the screen shows last, then hands its result to the land list. */
    static void confirmAndReturn(LandListActivity lands, Activity screen) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(lands).getNextStartedActivityForResult();
        shadowOf(lands).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static Land land(Activity screen, int index) throws Exception {
        return RetrofitAPI.getInstance(screen).landList(3).execute().body().data.get(index);
    }

    @Test
    public void aLandIsCreatedWithAPhotoAndThenEdited() throws Exception {
        final LandListActivity lands = lands(new AppRun());
        lands.findViewById(R.id.fab).performClick();
        Intent open = shadowOf(lands).peekNextStartedActivityForResult().intent;
        final CreateLandActivity create = Robolectric.buildActivity(CreateLandActivity.class, open).setup().get();
        assertTrue("a land code from the server", AppBackend.waitFor(() -> ((TextView) create.findViewById(R.id.land_code_textView)).getText().toString().contains("LD")));
        ((TextView) create.findViewById(R.id.address_textView)).setText("Tan Thong Hoi, Cu Chi");
        ((TextView) create.findViewById(R.id.area_editText)).setText("650");
        RecyclerView photos = (RecyclerView) create.findViewById(R.id.photos_recyclerView);
        FarmStepJobsTest.layOut(photos);
        photos.getChildAt(0).findViewById(R.id.item_photo).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(create).getNextStartedActivityForResult();
        File picked = new File(create.getCacheDir(), "field.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(create).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(2, photos.getAdapter().getItemCount());
        create.findViewById(R.id.save_button).performClick();
        assertTrue(AppBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        confirmAndReturn(lands, create);
        final RecyclerView rows = (RecyclerView) lands.findViewById(R.id.land_recyclerView);
        assertTrue("the list reloads with the new land", AppBackend.waitFor(() -> rows.getAdapter().getItemCount() == 3));
        assertEquals("Tan Thong Hoi, Cu Chi", land(lands, 2).address);

        ShadowAlertDialog.reset();
        CreateLandActivity edit = rowKey(lands, 0, R.id.edit_view, CreateLandActivity.class);
        assertEquals("Cu Chi", ((TextView) edit.findViewById(R.id.address_textView)).getText().toString());
        ((TextView) edit.findViewById(R.id.address_textView)).setText("Phu Hoa Dong, Cu Chi");
        edit.findViewById(R.id.save_button).performClick();
        assertTrue(AppBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        confirmAndReturn(lands, edit);
        assertEquals("Phu Hoa Dong, Cu Chi", land(lands, 0).address);
    }

    @Test
    public void aLandWithoutAnAddressIsNotSent() throws Exception {
        final LandListActivity lands = lands(new AppRun());
        CreateLandActivity edit = rowKey(lands, 0, R.id.edit_view, CreateLandActivity.class);
        ((TextView) edit.findViewById(R.id.address_textView)).setText("");
        edit.findViewById(R.id.save_button).performClick();
        AppRun.settle(300);
        assertNotNull(((EditText) edit.findViewById(R.id.address_textView)).getError());
        assertFalse(edit.isFinishing());
        assertEquals("Cu Chi", land(lands, 0).address);
    }

    @Test
    public void aFieldIsMeasuredAndALandRegisteredForTracing() throws Exception {
        final LandListActivity lands = lands(new AppRun());
        UpdateFieldActivity field = rowKey(lands, 1, R.id.measure_view, UpdateFieldActivity.class);
        AppRun.settle(500);
        LocationManager gps = (LocationManager) field.getSystemService(android.content.Context.LOCATION_SERVICE);
        double[][] corners = {{11.0100, 106.5100}, {11.0100, 106.5110}, {11.0110, 106.5110}};
        for (double[] corner : corners) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(corner[0]);
            fix.setLongitude(corner[1]);
            fix.setTime(System.currentTimeMillis());
            shadowOf(gps).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
            field.findViewById(R.id.add_point_button).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // a key takes one tap at a time
        }
        assertTrue(field.findViewById(R.id.update_button).isEnabled());
        field.findViewById(R.id.update_button).performClick();
        assertTrue("the outline reaches the server", AppBackend.waitFor(() -> RetrofitAPI.getInstance(lands).drawingMapById(2).execute().body().field.getCoordsCode(0).contains("106.511")));
        assertTrue(AppBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        confirmAndReturn(lands, field);
        assertEquals(Activity.RESULT_OK, shadowOf(field).getResultCode());

        ShadowAlertDialog.reset();
        register(lands, 1);
        assertEquals("Spring tomato", RetrofitAPI.getInstance(lands).arableLandByLandId(3, 2).execute().body().landRegistered.name);
    }

    /** The field screen of the second land, as its measure key asks for it, not yet created. */
    static ActivityController<UpdateFieldActivity> measure(LandListActivity lands) {
        RecyclerView rows = (RecyclerView) lands.findViewById(R.id.land_recyclerView);
        rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.measure_view).performClick();
        return Robolectric.buildActivity(UpdateFieldActivity.class, shadowOf(lands).peekNextStartedActivityForResult().intent);
    }

    @Test
    public void keysTappedBeforeTheFieldIsDrawnDoNothing() throws Exception {
        final LandListActivity lands = lands(new AppRun());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(11.0100);
        fix.setLongitude(106.5100);
        fix.setTime(System.currentTimeMillis());
        LocationManager gps = (LocationManager) lands.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).simulateLocation(fix);
        ActivityController<UpdateFieldActivity> field = measure(lands).create();
        field.get().findViewById(R.id.restart_button).performClick();
        assertEquals("no restart question without points", null, ShadowAlertDialog.getLatestAlertDialog());
        field.start().postCreate(null).resume().visible(); // shown, its keys take a new tap
        field = measure(lands).create();
        field.get().findViewById(R.id.add_point_button).performClick();
        field.start().postCreate(null).resume().visible();
    }

    @Test
    public void theFieldScreenBackFromAPauseTakesGpsFixesAgain() throws Exception {
        final LandListActivity lands = lands(new AppRun());
        ActivityController<UpdateFieldActivity> field = measure(lands).setup();
        AppRun.settle(500);
        field.pause().resume();
        LocationManager gps = (LocationManager) field.get().getSystemService(android.content.Context.LOCATION_SERVICE);
        assertTrue(shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(field.get()));
    }

    /** Registers the land of the row for tracing (tomato, "Spring tomato"); the screen shows its verify code. */
    static RegisterAccessActivity register(LandListActivity lands, int row) throws Exception {
        final RegisterAccessActivity register = rowKey(lands, row, R.id.register_view, RegisterAccessActivity.class);
        assertTrue("a registration code and the crops", AppBackend.waitFor(() -> ((TextView) register.findViewById(R.id.verify_code_textView)).getText().length() > 0
                && ((android.widget.Spinner) register.findViewById(R.id.product_spinner)).getAdapter() != null
                && ((android.widget.Spinner) register.findViewById(R.id.product_spinner)).getAdapter().getCount() == 2));
        ((android.widget.Spinner) register.findViewById(R.id.product_spinner)).setSelection(1);
        ((TextView) register.findViewById(R.id.name_editText)).setText("Spring tomato");
        ((TextView) register.findViewById(R.id.date_editText)).setText("01/03/2025");
        ((TextView) register.findViewById(R.id.quantity_editText)).setText("300");
        register.findViewById(R.id.save_button).performClick();
        assertTrue(AppBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        confirmAndReturn(lands, register);
        return register;
    }

    @Test
    public void theFarmerCreatesACooperative() throws Exception {
        final LandListActivity lands = lands(new AppRun());
        shadowOf(lands).clickMenuItem(R.id.update_cooperative);
        lands.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment cooperative = (android.app.DialogFragment) lands.getFragmentManager().findFragmentByTag("cooperative");
        final android.app.Dialog dialog = cooperative.getDialog();
        final TextView code = (TextView) dialog.findViewById(R.id.htx_editText);
        assertTrue("the known cooperatives", AppBackend.waitFor(() -> ((android.widget.AutoCompleteTextView) code).getAdapter() != null));
        code.setText("COOP09");
        ((TextView) dialog.findViewById(R.id.name_editText)).setText("Tan Phu Trung Cooperative");
        ((TextView) dialog.findViewById(R.id.address_editText)).setText("Tan Phu Trung, Cu Chi");
        dialog.findViewById(R.id.update_button).performClick();
        assertTrue(AppBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(3, RetrofitAPI.getInstance(lands).getCooperativeList().execute().body().data.size());
    }
}
