/*
 * Sets up the React Native host for the app. It runs without developer support, loads the
 * JavaScript entry module "packages/mobile/index", and builds its native package list from the
 * autolinked PackageList plus several packages added by hand. Application startup loads the native
 * libraries before anything touches the React instance manager.
 */
package ir.nordetra.abreto;

import android.app.Application;
import android.content.Context;

import com.BV.LinearGradient.LinearGradientPackage;
import com.dieam.reactnativepushnotification.ReactNativePushNotificationPackage;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.levelasquez.androidopensettings.AndroidOpenSettingsPackage;
import com.ralviria.RalviriaPackage;
import com.ralviria.fileobserver.FileObserverPackage;
import com.reactnativecommunity.picker.RNCPickerPackage;

import info.applike.advertisingid.RNAdvertisingIdPackage;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost =
      new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
          // Returning false runs the bundled JavaScript, with no dev menu and no packager
          // connection.
          return false;
        }

        @Override
        protected String getJSMainModuleName() {
          return "packages/mobile/index";
        }

        @Override
        protected List<ReactPackage> getPackages() {
          @SuppressWarnings("UnnecessaryLocalVariable")
          List<ReactPackage> packages = new PackageList(this).getPackages();

        packages.add(new LinearGradientPackage());
         packages.add(new RNCPickerPackage());
      packages.add(new RalviriaPackage());
          packages.add(new FileObserverPackage());
      packages.add(new RNAdvertisingIdPackage());
      packages.add(new AndroidOpenSettingsPackage());
      packages.add(new ReactNativePushNotificationPackage());
        return packages;
        }
      };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // SoLoader must be initialised before React code loads its native libraries, so this comes
    // before the instance manager is requested below.
    SoLoader.init(this, false);
    // Calling getReactInstanceManager makes the host build its instance manager during application
    // startup.
    initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
  }

  private static void initializeFlipper(
      Context context, ReactInstanceManager reactInstanceManager) {
  }
}
