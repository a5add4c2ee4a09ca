package com.facebook.react;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;

import ir.nordetra.abreto.MainActivity;
import ir.nordetra.abreto.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as the host would (README: "Start"), optionally sharing the file given by
 * -Dstream=PATH, and prints what React Native gets from it. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String stream = System.getProperty("stream");
        if (stream != null) {
            intent = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(stream)));
        }
        ReactActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ReactNativeHost host = app.getReactNativeHost();
        System.out.println("packages:");
        for (Map.Entry<ReactPackage, List<NativeModule>> entry : host.getReactInstanceManager().getNativeModules().entrySet()) {
            StringBuilder names = new StringBuilder();
            for (NativeModule module : entry.getValue()) names.append(' ').append(module.getName());
            System.out.println("  " + entry.getKey().getClass().getName() + ":" + names);
        }
        System.out.println("main component: " + activity.getMainComponentName());
        System.out.println("JS main module: " + host.getJSMainModuleName());
        Bundle options = activity.getReactActivityDelegate().getLaunchOptions();
        System.out.println("launch options: image=" + options.getString("image"));
    }
}
