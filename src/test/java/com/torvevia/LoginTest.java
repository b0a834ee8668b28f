/*
 * Drives the screen the app opens first. A blank email is refused on the field itself. A wrong
 * password yields a toast and leaves no user. The right password finishes the screen, opens
 * SideMenu, and records the customer in SharedManager and in shared preferences.
 */
package com.torvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.torvevia.Activity.SideMenu;
import com.torvevia.Utils.ApplicationSharedPreferences;
import com.torvevia.Utils.SharedManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ShopTestBase {

    /**
     * Starts whichever activity the manifest marks as launcher, found through the package
     * manager's launch intent, so the test follows the launcher rather than naming a class.
     */
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void blankEmailIsRefused() throws Exception {
        Activity login = launch();
        // Both fields are still empty, and the refusal is read back as the email field's error
        // text.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Email cannot be blank!", ((EditText) login.findViewById(R.id.edtEmail)).getError().toString());
    }

    @Test
    public void logInOpensSideMenuAndWrongPasswordSaysWhy() throws Exception {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.edtEmail)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // The server's answer is handled asynchronously, so the main looper is run until some
        // toast has been shown.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Incorrect e-mail address or password.", ShadowToast.getTextOfLatestToast());
        // A refused login must leave SharedManager without a user.
        assertNull(SharedManager.objUser);

        ((EditText) login.findViewById(R.id.edtEmail)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("demo123");
        login.findViewById(R.id.btnLogin).performClick();
        // The login screen finishes only after the successful response is handled, so the started
        // intent and the stored user are checked after that.
        waitFor(login::isFinishing);
        assertEquals(SideMenu.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", SharedManager.objUser.getUserId());
        assertTrue(ApplicationSharedPreferences.getBooleanValue("PREFS_IS_LOGGED_IN", false, login));
    }
}
