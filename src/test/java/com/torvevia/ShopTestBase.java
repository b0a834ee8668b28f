package com.torvevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.torvevia.Model.UserDataModel;
import com.torvevia.Utils.FashionFluteApplication;
import com.torvevia.Utils.SharedManager;
import com.torvevia.stubs.ShopServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test against the stand-in shop server, started once and reset before every test, with
 * SharedManager's static lists made anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected static ShopServer server;

    @Before
    public void startShop() throws Exception {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("fashionflute.baseurl", server.baseUrl());
            System.setProperty("fashionflute.imageurl", server.imageUrl());
        }
        server.reset();
        Field instance = SharedManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SharedManager.objUser = null;
        SharedManager.getInstance();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopQueue() {
        FashionFluteApplication.getInstance().getRequestQueue().stop();
    }

    /** Logs the demo customer in through the server, as Login keeps it. */
    protected static UserDataModel logIn() throws Exception {
        JSONObject data = call("POST", "login?email=demo@example.com&password=demo123").getJSONObject("data");
        SharedManager.objUser = new Gson().fromJson(data.toString(), UserDataModel.class);
        return SharedManager.objUser;
    }

    /** Calls the server directly, to set up or read back what a screen did. */
    protected static JSONObject call(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Lays the list out large enough for all its rows, then returns the row at the position. */
    protected static View row(RecyclerView list, int position) {
        int size = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 20000, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Runs the main looper, with its clock, until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
