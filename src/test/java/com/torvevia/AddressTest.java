/*
 * Robolectric tests of the address book in the side menu and of the NewAddress form it opens for
 * adding or editing. Each test logs in, opens My Addresses and waits for the one address the
 * server starts with, then drives the form through its picker fields, typed fields and Save.
 * Changes are checked against the server's list read with call, and the screen against the list's
 * adapter. The side field keeps the SideMenu built by openAddressBook so the test can take its
 * started intents and deliver results to it.
 */
package com.torvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.torvevia.Activity.NewAddress;
import com.torvevia.Activity.SideMenu;
import com.torvevia.Model.UserDataModel;
import com.torvevia.Utils.FashionFluteApplication;
import com.torvevia.Utils.SharedManager;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends ShopTestBase {

    private SideMenu side;

    @Test
    public void addingWithPickersStoresItAndBlankLineIsRefused() throws Exception {
        RecyclerView list = openAddressBook();
        // The toolbar item with id action_AddReview opens the add form, started for a result so
        // the side menu can be told of the save.
        shadowOf(side).clickMenuItem(R.id.action_AddReview);
        Intent add = shadowOf(side).getNextStartedActivityForResult().intent;
        NewAddress form = Robolectric.buildActivity(NewAddress.class, add).setup().get();
        // Country choices arrive asynchronously in SharedManager.aryCountry, and picking before
        // they arrive would find no entry; states are likewise awaited after the country pick.
        waitFor(() -> !SharedManager.aryCountry.isEmpty());
        pick(form, R.id.textCountry, "India");
        waitFor(() -> !SharedManager.aryState.isEmpty());
        pick(form, R.id.textState, "Karnataka");
        type(form, R.id.textCity, "Navi Mumbai");
        // Save with Address1 still blank must be refused with a field error on that field.
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Address1 cannot be blank!", ((EditText) form.findViewById(R.id.textAddress1)).getError().toString());
        type(form, R.id.textAddress1, "7 Lake View");
        type(form, R.id.textPincode, "400703");
        save(form);
        JSONArray held = call("GET", "addressbycustomerid/1").getJSONArray("data");
        // The server's starting address plus the new one, which comes second.
        assertEquals(2, held.length());
        JSONObject added = held.getJSONObject(1);
        // Joining the stored fields lets one assertion show every mismatch at once.
        assertEquals("7 Lake View|Navi Mumbai|400703|India|Karnataka", added.getString("address_1") + "|"
                + added.getString("city") + "|" + added.getString("postcode") + "|" + added.getString("country")
                + "|" + added.getString("zone"));
        // Until the list is reloaded, the next frame shows no rows of the old one.
        RequestQueue queue = FashionFluteApplication.getInstance().getRequestQueue();
        // With the queue stopped, the reload set off by the result cannot be answered, so the next
        // frame shows the list in its waiting state: the assertion expects no rows, not the old
        // single row.
        queue.stop();
        shadowOf(side).receiveResult(add, Activity.RESULT_OK, new Intent());
        // Runs the main looper's queued work for 100 ms of virtual time so the list lays out while
        // no reply can arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getChildCount());
        // Restarting the queue lets the reload finish with both addresses.
        queue.start();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void editChangesAndDeleteRemovesAnAddress() throws Exception {
        RecyclerView list = openAddressBook();
        // The form sends the signed-in user's names, which may hold spaces.
        SharedManager.objUser = new Gson().fromJson("{\"customer_id\":\"1\",\"firstname\":\"Mary Ann\",\"lastname\":\"De Souza\"}", UserDataModel.class);
        // Row 0 is the server's starting address, in Maharashtra; editing only Address1 must leave
        // the state unchanged.
        row(list, 0).findViewById(R.id.imgEdit).performClick();
        NewAddress form = Robolectric.buildActivity(NewAddress.class,
                shadowOf(side).getNextStartedActivityForResult().intent).setup().get();
        type(form, R.id.textAddress1, "14 Hill Road");
        save(form);
        JSONObject edited = call("GET", "addressbycustomerid/1").getJSONArray("data").getJSONObject(0);
        assertEquals("14 Hill Road|Maharashtra|Mary Ann", edited.getString("address_1") + "|" + edited.getString("zone")
                + "|" + edited.getString("firstname"));

        row(list, 0).findViewById(R.id.imgDelete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete is confirmed in the dialog; the toast marks the server's answer, after which
        // both the server and the adapter must be empty.
        waitFor(() -> "Address has been deleted.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, call("GET", "addressbycustomerid/1").getJSONArray("data").length());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Opens My Addresses in the side menu and waits for the server's one address. */
    private RecyclerView openAddressBook() throws Exception {
        logIn();
        side = Robolectric.buildActivity(SideMenu.class).setup().get();
        ((NavigationView) side.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_addresses, 0);
        // The fragment's list and its adapter appear asynchronously, so both are awaited before
        // the list is read.
        waitFor(() -> side.findViewById(R.id.address_recycler_view) != null
                && ((RecyclerView) side.findViewById(R.id.address_recycler_view)).getAdapter() != null);
        RecyclerView list = side.findViewById(R.id.address_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        return list;
    }

    /** Touches a picker field and taps the named entry in the searchable list it opens. */
    private static void pick(Activity form, int field, String name) {
        // A lone ACTION_UP touch at the origin is what opens the field's picker dialog here.
        form.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // A one-element array lets the lambda hand the found ListView out, since lambdas capture
        // only effectively final locals.
        ListView[] items = new ListView[1];
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Waits for the dialog to be showing with its list present; the assignment inside the
            // condition keeps that list.
            return dialog != null && dialog.isShowing() && (items[0] = dialog.findViewById(R.id.listItems)) != null;
        });
        // Clicks each entry equal to the name; the assertion after the loop fails if none matched.
        for (int i = 0; i < items[0].getCount(); i++) {
            if (name.equals(items[0].getItemAtPosition(i))) {
                items[0].performItemClick(null, i, i);
            }
        }
        assertEquals(name, ((EditText) form.findViewById(field)).getText().toString());
    }

    private static void type(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** Taps Save; the form must close with RESULT_OK, not show a message. */
    private static void save(NewAddress form) {
        form.findViewById(R.id.btnSave).performClick();
        // Waits for either outcome, the form closing or a toast; any toast then fails the next
        // assertion, so a refusal shows as a failure there.
        waitFor(() -> form.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The result code the caller receives; the add test passes RESULT_OK back to the side
        // menu.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }
}
