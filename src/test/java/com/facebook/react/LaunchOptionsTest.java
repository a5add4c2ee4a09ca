/*
 * Checks under Robolectric that MainActivity's React delegate exposes the stream extra of a send
 * intent as an "image" launch option holding the URI's path. It also checks that a later intent
 * replaces that value, and that a plain launch still has the key, with a null value.
 */
package com.facebook.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ir.nordetra.abreto.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// In the host's package, to reach the delegate's launch options as React Native does.
@RunWith(RobolectricTestRunner.class)
public class LaunchOptionsTest {
    private static Intent share(String uri) {
        return new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
    }

    @Test
    public void sharedStreamBecomesImageAndANewIntentReplacesIt() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, share("file:///sdcard/a.png")).setup();
        ReactActivityDelegate delegate = controller.get().getReactActivityDelegate();
        assertEquals("/sdcard/a.png", delegate.getLaunchOptions().getString("image"));

        controller.newIntent(share("content://media/b.jpg"));
        assertEquals("/b.jpg", delegate.getLaunchOptions().getString("image"));

        Bundle none = Robolectric.buildActivity(MainActivity.class).setup().get().getReactActivityDelegate().getLaunchOptions();
        assertTrue(none.containsKey("image"));
        assertNull(none.getString("image"));
    }
}
