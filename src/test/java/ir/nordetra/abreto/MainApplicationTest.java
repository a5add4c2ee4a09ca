/*
 * Boots MainApplication under Robolectric and inspects the native modules held by its React
 * instance manager, keyed by package. The tests look modules up by name and call their callback
 * methods with lambdas that record the first argument. They also check MainActivity's root view
 * and the services the FileObserver module starts and stops, read through the shadow application.
 */
package ir.nordetra.abreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.ViewGroup;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.soloader.SoLoader;
import com.ralviria.RalviriaPackage;
import com.ralviria.fileobserver.FileObserverPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    private Map<ReactPackage, List<NativeModule>> nativeModules() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        return app.getReactNativeHost().getReactInstanceManager().getNativeModules();
    }

    /**
     * Searches the modules of every package and fails with the missing name, so a misnamed module
     * shows up in the assertion message.
     */
    private NativeModule module(String name) {
        for (List<NativeModule> modules : nativeModules().values()) {
            for (NativeModule module : modules) {
                if (module.getName().equals(name)) return module;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Takes the first child of the activity's content frame as the React root view. The cast fails
     * if any other view comes first.
     */
    private static ReactRootView rootView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ReactRootView) content.getChildAt(0);
    }

    @Test
    public void appStartRegistersEveryPackage() {
        // SoLoader must already be initialised at application start, before any activity exists.
        assertTrue(SoLoader.isInitialized());
        List<Class<?>> types = new ArrayList<>();
        for (ReactPackage reactPackage : nativeModules().keySet()) types.add(reactPackage.getClass());
        // There are seven packages in all, including the two project packages.
        assertEquals(7, types.size());
        assertTrue(types.contains(RalviriaPackage.class));
        assertTrue(types.contains(FileObserverPackage.class));

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Launching MainActivity is expected to show a dialog at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ReactRootView root = rootView(activity);
        assertTrue(root instanceof RNGestureHandlerEnabledRootView);
        assertEquals("ralviria", root.getJSModuleName());
    }

    @Test
    public void usbDebugFlagFollowsAdbSetting() {
        NativeModule flag = module("GetUsbDebugFlag");
        List<Object> answers = new ArrayList<>();
        // An ADB_ENABLED value of 1 must read as on, while 2 reads as off.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        ((com.ralviria.GetUsbDebugFlag) flag).show(args -> answers.add(args[0]));
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 2);
        ((com.ralviria.GetUsbDebugFlag) flag).show(args -> answers.add(args[0]));
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void fileObserverModuleStartsAndStopsTheService() {
        com.ralviria.fileobserver.FileObserverModule module =
                (com.ralviria.fileobserver.FileObserverModule) module("FileObserver");
        List<Object> running = new ArrayList<>();
        // Each start and stop is read back from the shadow's queues, which hand out intents one at
        // a time in order.
        module.startService();
        assertEquals("com.ralviria.fileobserver.FileObserverService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The running check must report true between start and stop, and false after stop.
        module.isMyServiceRunning(args -> running.add(args[0]));
        module.stopService();
        assertEquals("com.ralviria.fileobserver.FileObserverService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        module.isMyServiceRunning(args -> running.add(args[0]));
        assertEquals(List.of(true, false), running);
        assertFalse(running.isEmpty());
    }
}
