/*
 * Drives ViewPagerActivity from system properties and reports what it ends up showing. It opens
 * the activity with the type and id2 properties, can grant storage permission, and clicks each
 * view id listed in taps. It then prints the pager position, the latest toast, any permission
 * request and any share intent, and renders the window's decor view into target/screen.png. Native
 * graphics mode is what lets the drawn bitmap hold real pixels.
 */
package com.melvetra.offlinemehndidesigns;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;

/** The README's start: plays the host's part, prints the screen and writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Screen {
    @Test
    public void start() throws Exception {
        // An unset property passes null as that extra.
        ViewPagerActivity activity = ViewPagerActivityTest.start(System.getProperty("type"), System.getProperty("id2"));
        var shadow = shadowOf(activity);
        // Boolean.getBoolean is true only when the property's value is "true", ignoring case.
        if (Boolean.getBoolean("grant")) {
            shadow.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // With taps unset, the default empty string splits into one empty entry, which the isEmpty
        // check skips; each other entry is looked up by name as an id resource of the app's
        // package.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.isEmpty()) {
                activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
                // Advancing the main looper one second runs work the click posted, including
                // delayed steps, before the next tap.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        ViewPager pager = activity.findViewById(R.id.view_pager);
        System.out.println("page " + pager.getCurrentItem() + " of " + pager.getAdapter().getCount() + "; toast: " + ShadowToast.getTextOfLatestToast());
        var request = shadow.getLastRequestedPermission();
        if (request != null) {
            System.out.println("asked for " + request.requestedPermissions[0] + " with code " + request.requestCode);
        }
        // getNextStartedActivity consumes the intent; a chooser wraps the real send intent in
        // EXTRA_INTENT, so send is null when nothing started or the started intent wraps none.
        Intent started = shadow.getNextStartedActivity(), send = started == null ? null : started.getParcelableExtra(Intent.EXTRA_INTENT);
        if (send != null) {
            System.out.println("started " + started.toUri(0) + " around " + send.toUri(0) + " " + send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        View screen = activity.getWindow().getDecorView();
        // Robolectric leaves the drawing time at 0, which would draw the menu's animations at their start.
        ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        // createBitmap rejects a zero width or height, so the decor view must already be laid out
        // at this point.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
