/*
 * Boots the host app in the order Android uses. The content provider that starts the push SDK is
 * set up first, then the main activity, with either a plain launch intent or a share intent
 * carrying an image stream. Afterwards the app's React host, the activity's delegate and the
 * component registry are queried. Each queried value is printed, ending with the courier of the
 * provider's own component.
 */
package com.facebook.react;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.brimevio.plus.analytics.component.AnalyticsComponent;
import co.brimevio.plus.component.AppComponent;
import co.brimevio.plus.datalytics.component.DatalyticsComponent;
import co.brimevio.plus.factory.ModuleInitializerImpl;
import co.brimevio.plus.fcm.components.FcmComponents;
import co.brimevio.plus.hms.component.HmsComponent;
import co.brimevio.plus.inappmessaging.component.InAppComponent;
import co.brimevio.plus.internal.ComponentLocator;
import co.brimevio.plus.notification.component.NotificationComponent;
import co.brimevio.plus.sentry.component.SentryComponent;
import com.facebook.react.bridge.NativeModule;

import ir.nordetra.abreto.MainActivity;
import ir.nordetra.abreto.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as the host would (README: "Start"), optionally sharing the file given by
 * -Dstream=PATH, and prints what React Native gets from it and the push SDK modules that started. Not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Without -Dstream the activity gets a plain ACTION_MAIN intent and no image is shared.
        String stream = System.getProperty("stream");
        if (stream != null) {
            // The path becomes a file URI under EXTRA_STREAM with an image MIME type, the way a
            // share from another app arrives.
            intent = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(stream)));
        }
        // Android creates the manifest's providers before the app's activity: this one starts the push SDK
        ModuleInitializerImpl sdk = Robolectric.setupContentProvider(ModuleInitializerImpl.class, "ir.nordetra.abreto.brimevio");
        // setup() takes the activity through its start-up lifecycle, so the React host and
        // delegate are in place before they are read below.
        ReactActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ReactNativeHost host = app.getReactNativeHost();
        System.out.println("packages:");
        // Modules are grouped by the package that supplied them, giving one printed line per
        // package with its module names.
        for (Map.Entry<ReactPackage, List<NativeModule>> entry : host.getReactInstanceManager().getNativeModules().entrySet()) {
            StringBuilder names = new StringBuilder();
            for (NativeModule module : entry.getValue()) names.append(' ').append(module.getName());
            System.out.println("  " + entry.getKey().getClass().getName() + ":" + names);
        }
        System.out.println("main component: " + activity.getMainComponentName());
        System.out.println("JS main module: " + host.getJSMainModuleName());
        Bundle options = activity.getReactActivityDelegate().getLaunchOptions();
        // getString gives null when the launch options hold no "image" entry.
        System.out.println("launch options: image=" + options.getString("image"));
        // LinkedHashMap keeps the printed order as listed, and each label maps to the class the
        // registry is asked for.
        Map<String, Class<?>> modules = new LinkedHashMap<>();
        modules.put("core", AppComponent.class);
        modules.put("analytics", AnalyticsComponent.class);
        modules.put("hms", HmsComponent.class);
        modules.put("fcm", FcmComponents.class);
        modules.put("notification", NotificationComponent.class);
        modules.put("datalytics", DatalyticsComponent.class);
        modules.put("sentry", SentryComponent.class);
        modules.put("inappmessaging", InAppComponent.class);
        StringBuilder started = new StringBuilder();
        for (Map.Entry<String, Class<?>> module : modules.entrySet()) {
            // A module counts as started when the registry returns an instance for its class,
            // since get answers null for classes never registered.
            if (ComponentLocator.INSTANCE.get(module.getValue()) != null) started.append(' ').append(module.getKey());
        }
        System.out.println("push SDK modules:" + started);
        // The courier is read from the component held by the provider instance set up above.
        System.out.println("push SDK courier: " + sdk.brimevioComponent.getMessagingClient().sendCourier());
    }
}
