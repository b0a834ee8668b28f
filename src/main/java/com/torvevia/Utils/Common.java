package com.torvevia.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * Small static helpers shared by the screens: window and keyboard handling, network check, e-mail
 * check, amount and option text formatting, and screen sizes.
 */
public class Common {

    private Common() {
    }

    /**
     * Keeps the screen on while the given activity is in front. A null activity is ignored.
     */
    public static void disableScreenLock(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Returns the application object, so the static screen fields of FashionFluteApplication can
     * be used after this call. Falls back to FashionFluteApplication.getInstance().
     */
    public static FashionFluteApplication getAppObject(Activity activity) {
        if (activity != null && activity.getApplication() instanceof FashionFluteApplication) {
            return (FashionFluteApplication) activity.getApplication();
        }
        return FashionFluteApplication.getInstance();
    }

    /**
     * Hides the soft keyboard. Safe when no view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null && activity.getWindow() != null) {
            view = activity.getWindow().getDecorView();
        }
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when the text is a well-formed e-mail address; false for null or empty text.
     */
    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * True when there is a connected network. A null context gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Groups the integer part of an amount by thousands with commas and keeps the decimal part
     * exactly as given: "1099" gives "1,099", "1234567.50" gives "1,234,567.50". Text that is not
     * a plain number comes back unchanged; null gives "".
     */
    public static String getCurrencyFormate(String amount) {
        if (amount == null) {
            return "";
        }
        String value = amount.trim();
        String sign = "";
        if (value.startsWith("-")) {
            sign = "-";
            value = value.substring(1);
        }
        int dot = value.indexOf('.');
        String intPart = dot < 0 ? value : value.substring(0, dot);
        String decPart = dot < 0 ? "" : value.substring(dot);
        if (intPart.isEmpty() || !intPart.matches("[0-9]+")) {
            return amount;
        }
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < intPart.length(); i++) {
            if (i > 0 && (intPart.length() - i) % 3 == 0) {
                grouped.append(',');
            }
            grouped.append(intPart.charAt(i));
        }
        return sign + grouped + decPart;
    }

    /**
     * An amount as text for getCurrencyFormate, rounded to paise: a whole amount keeps no decimals
     * ("598"), any other takes two ("600.48", "0.30").
     */
    public static String getAmountText(double amount) {
        String text = String.format(Locale.US, "%.2f", amount);
        return text.endsWith(".00") ? text.substring(0, text.length() - 3) : text;
    }

    /**
     * Puts option text of several lines on one line, joining the lines with ", ":
     * "Size: M\nColor: Red" gives "Size: M, Color: Red". Null gives "".
     */
    public static String removeNewLine(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (String line : text.split("\\r?\\n")) {
            String part = line.trim();
            if (part.isEmpty()) {
                continue;
            }
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append(part);
        }
        return result.toString();
    }

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Converts density-independent pixels to pixels, rounded.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
