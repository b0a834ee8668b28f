/*
 * Robolectric tests of the account screens reached from Login: registering a customer, refusing a
 * taken e-mail, the forgot-password blank check, and skipping Login for a stored logged-in user.
 * Each flow builds Login, clicks a link and builds the activity Login started from the captured
 * intent. Server effects are checked by querying the API with call, and replies are awaited with
 * waitFor.
 */
package com.torvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.torvevia.Activity.ForgotPassword;
import com.torvevia.Activity.Login;
import com.torvevia.Activity.Registration;
import com.torvevia.Activity.SideMenu;
import com.torvevia.Utils.ApplicationSharedPreferences;
import com.torvevia.Utils.Constants;
import com.torvevia.Utils.SharedManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ShopTestBase {

    /** Opens Login, taps the given link and builds the screen it starts. */
    private Activity openFromLogin(int link, Class<? extends Activity> expected) {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(link).performClick();
        // Robolectric records started intents instead of launching them, so the intent is checked
        // for the expected screen before it is used to build that screen.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills every registration field with valid values, taps Register and waits for the first
     * toast, which may report success or a refusal; callers check which.
     */
    private Activity register(String email) {
        Activity reg = openFromLogin(R.id.textRegistration, Registration.class);
        type(reg, R.id.edtFirstName, "Mary Ann");
        type(reg, R.id.edtLastName, "Lee");
        type(reg, R.id.edtEmail, email);
        type(reg, R.id.edtTelephone, "9876543210");
        type(reg, R.id.edtPassword, "secret1");
        reg.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return reg;
    }

    @Test
    public void registeredCustomerCanLogIn() throws Exception {
        Activity reg = register("mary@example.com");
        assertEquals("You have registered successfully. Please, login.", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        // Logging in with the same credentials proves the account was stored with the typed first
        // name, space kept, and telephone.
        JSONObject user = call("POST", "login?email=mary@example.com&password=secret1").getJSONObject("data");
        assertEquals("Mary Ann", user.getString("firstname"));
        assertEquals("9876543210", user.getString("telephone"));
    }

    @Test
    public void takenEmailShowsServerMessage() {
        Activity reg = register("demo@example.com");
        assertEquals("This e-mail address is already registered.", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void forgotPasswordRefusesBlankEmail() {
        Activity forgot = openFromLogin(R.id.textForgotpassword, ForgotPassword.class);
        // Continue with an empty e-mail must set a field error and keep the screen open; only
        // after an address is typed does it finish.
        forgot.findViewById(R.id.btnContinue).performClick();
        assertEquals("Email should not be blank!", ((EditText) forgot.findViewById(R.id.edtEmail)).getError().toString());
        assertFalse(forgot.isFinishing());
        type(forgot, R.id.edtEmail, "demo@example.com");
        forgot.findViewById(R.id.btnContinue).performClick();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void loggedInUserGoesStraightToSideMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stores the user as Gson JSON plus the logged-in flag and clears the in-memory user, so
        // Login must rebuild SharedManager.objUser from the preferences.
        ApplicationSharedPreferences.set(Constants.PREFS_USER_DATA, new Gson().toJson(logIn()), context);
        ApplicationSharedPreferences.set(Constants.PREFS_IS_LOGGED_IN, true, context);
        SharedManager.objUser = null;

        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(SideMenu.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("1", SharedManager.objUser.getUserId());
        assertEquals("Demo", SharedManager.objUser.getFirstName());
    }
}
