/*
 * Runs the app once under Robolectric against a local ShopServer and writes its first screen to a
 * PNG file. The single test method puts the server's URLs into system properties before any
 * activity exists, creates Picasso's provider, and finds the launcher activity through the package
 * manager instead of naming a class. It then lets the main looper run for a second so that queued
 * work can settle. Last, it lays out and draws the decor view at the configured display size.
 */
package com.torvevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.squareup.picasso.PicassoProvider;
import com.torvevia.stubs.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the stand-in server, points the app at it, launches the
 * manifest's launcher activity in Robolectric and saves the screen it shows as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(0);
        // This is set before the activity is built: start(0) binds a free port, so these URLs
        // differ on every run.
        System.setProperty("fashionflute.baseurl", server.baseUrl());
        System.setProperty("fashionflute.imageurl", server.imageUrl());
        // Creates Picasso's provider so that Picasso.get() has a context before the first image
        // load.
        Robolectric.setupContentProvider(PicassoProvider.class);

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the manifest has no launcher activity, launch is null and this line throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Advances the paused main looper by one second, so posted and delayed tasks due within
        // that time run before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = activity.getWindow().getDecorView();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out by hand with EXACTLY specs at the qualifiers' size: 360dp x 640dp
        // at xhdpi (x2) gives 720 x 1280 pixels.
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        // At ARGB_8888's four bytes per pixel, 720 x 1280 takes 3,686,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // The path is relative to the working directory, so target/ must already exist. PNG is
        // lossless and ignores the quality value.
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath() + " (" + launcher.getSimpleName() + ", server " + server.baseUrl() + ")");
        server.stop();
    }
}
