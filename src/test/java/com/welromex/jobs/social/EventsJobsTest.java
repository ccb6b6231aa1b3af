package com.welromex.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.welromex.content.ui.CreateEventActivity;
import com.welromex.content.ui.CreatePartOfEventActivity;
import com.welromex.content.ui.EventsActivity;
import com.welromex.content.ui.MembersEventActivity;
import com.welromex.content.ui.PartOfEventListActivity;
import com.welromex.damode.R;
import com.welromex.jobs.commerce.Screens;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Events (an admin): list and create events, their parts, a part's members. */
@RunWith(RobolectricTestRunner.class)
public class EventsJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    static EventsActivity events() throws Exception {
        final EventsActivity events = Robolectric.buildActivity(EventsActivity.class,
                new Intent(Screens.main("admin@welromex.example", "admin123"), EventsActivity.class)
                        .putExtra("title", "Events").putExtra("description", "")).setup().get();
        final ListView list = (ListView) events.findViewById(R.id.events_listView);
        assertTrue(AppBackend.waitFor(() -> list.getAdapter().getCount() == 1));
        return events;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void createAnEvent() throws Exception {
        final EventsActivity events = events();
        events.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(events).getNextStartedActivityForResult().intent;
        final CreateEventActivity create = Robolectric.buildActivity(CreateEventActivity.class, intent).setup().get();
        final Spinner objects = (Spinner) create.findViewById(R.id.object_spinner);
        assertTrue(AppBackend.waitFor(() -> objects.getAdapter() != null && objects.getAdapter().getCount() == 2
                && ((Spinner) create.findViewById(R.id.area_spinner)).getAdapter() != null));
        type(create, R.id.name_editText, "Autumn open day");
        type(create, R.id.description_editText, "Tea and a foot massage");
        type(create, R.id.place_editText, "Welromex Vo Van Tan");
        type(create, R.id.from_date_editText, "2030-10-01");
        type(create, R.id.to_date_editText, "2030-10-01");
        createThenBackToTheList(events, intent, create);
        final ListView list = (ListView) events.findViewById(R.id.events_listView);
        assertTrue(AppBackend.waitFor(() -> list.getAdapter().getCount() == 2));
    }

    /** Taps Create, answers No to "Create another?" and hands the form's result back to the list. */
    private static void createThenBackToTheList(Activity list, Intent intent, final Activity create) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        LotteryJobsTest.tap(create.findViewById(R.id.create_button));
        RegisterJobsTest.nextDialog(before).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppBackend.waitFor(() -> create.isFinishing()));
        shadowOf(list).receiveResult(intent, shadowOf(create).getResultCode(), null);
    }

    @Test
    public void anEventsPartsAddAPartAndSeeAPartsMembers() throws Exception {
        EventsActivity events = events();
        ListView list = (ListView) events.findViewById(R.id.events_listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final PartOfEventListActivity parts = Robolectric.buildActivity(PartOfEventListActivity.class,
                shadowOf(events).getNextStartedActivity()).setup().get();
        final ListView partList = (ListView) parts.findViewById(R.id.members_listView);
        assertTrue(AppBackend.waitFor(() -> partList.getAdapter().getCount() == 1));

        parts.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(parts).getNextStartedActivityForResult().intent;
        final CreatePartOfEventActivity create = Robolectric.buildActivity(CreatePartOfEventActivity.class, intent).setup().get();
        type(create, R.id.name_editText, "Afternoon session");
        type(create, R.id.description_editText, "14:00 to 17:00");
        createThenBackToTheList(parts, intent, create);
        assertTrue(AppBackend.waitFor(() -> partList.getAdapter().getCount() == 2));

        partList.performItemClick(partList.getAdapter().getView(0, null, partList), 0, 0);
        Intent membersIntent = shadowOf(parts).getNextStartedActivity();
        assertEquals(MembersEventActivity.class.getName(), membersIntent.getComponent().getClassName());
        final MembersEventActivity members = Robolectric.buildActivity(MembersEventActivity.class, membersIntent).setup().get();
        final ListView memberList = (ListView) members.findViewById(R.id.members_listView);
        assertNotNull(memberList);
        assertTrue(AppBackend.waitFor(() -> memberList.getAdapter() != null && memberList.getAdapter().getCount() == 1));

        // Add the admin himself: type part of his name, pick the suggestion, OK.
        members.findViewById(R.id.fab).performClick();
        android.support.v7.app.AlertDialog add = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        final AutoCompleteTextView customer = find(add.getWindow().getDecorView(), AutoCompleteTextView.class);
        customer.setText("Minh");
        assertTrue(AppBackend.waitFor(() -> customer.getAdapter().getCount() == 1));
        // The tap on the suggestion, as the drop-down's list hands it on.
        android.widget.ListView dropDown = new android.widget.ListView(members);
        dropDown.setAdapter(customer.getAdapter());
        customer.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppBackend.waitFor(() -> memberList.getAdapter().getCount() == 2));
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anEventWithoutANameIsNotSent() throws Exception {
        EventsActivity events = events();
        events.findViewById(R.id.fab).performClick();
        final CreateEventActivity create = Robolectric.buildActivity(CreateEventActivity.class,
                shadowOf(events).getNextStartedActivityForResult().intent).setup().get();
        type(create, R.id.description_editText, "No name");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        LotteryJobsTest.tap(create.findViewById(R.id.create_button));
        AppRun.settle(1000);
        assertNotNull(((EditText) create.findViewById(R.id.name_editText)).getError());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
