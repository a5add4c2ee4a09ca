/*
 * Declares the in-app messaging module's dependency component. Its getters hand out the module's
 * shared objects, and its inject methods fill the fields of views the module creates itself. Each
 * overloaded inject default forwards to the matching typed inject method, so a caller can pass any
 * of the four view types to one name. The other defaults give existing getters a second role: the
 * manager becomes the locator's Injectable and the activity tracker becomes the lifecycle
 * callbacks.
 */
package co.brimevio.plus.inappmessaging.component;

import android.app.Application;
import android.content.Context;

import co.brimevio.plus.inappmessaging.InAppMessagingManager;
import co.brimevio.plus.inappmessaging.PiamContext;
import co.brimevio.plus.inappmessaging.PiamController;
import co.brimevio.plus.inappmessaging.PiamDebugCommandHandler;
import co.brimevio.plus.inappmessaging.config.ActivityTracker;
import co.brimevio.plus.inappmessaging.handler.HandlerDependencies;
import co.brimevio.plus.inappmessaging.view.BannerView;
import co.brimevio.plus.inappmessaging.view.HtmlPopup;
import co.brimevio.plus.inappmessaging.view.ModalView;
import co.brimevio.plus.inappmessaging.view.PiamDisplayer;
import co.brimevio.plus.internal.Injectable;
import co.brimevio.plus.internal.JsonProvider;

/**
 * The in-app messaging module's component: what the initializer, the handlers and the views take
 * from it.
 */
public interface InAppComponent {
    Context getContext();

    JsonProvider getJsonProvider();

    PiamController getPiamController();

    ActivityTracker getActivityTracker();

    PiamDebugCommandHandler getPiamDebugCommandHandler();

    HandlerDependencies getHandlerDependencies();

    PiamContext getPiamContext();

    InAppMessagingManager getInAppMessagingManager();

    /**
     * Fills the fields of a displayer that has already been built; it does not create one.
     */
    void injectPiamDisplayer(PiamDisplayer instance);

    void injectModalView(ModalView instance);

    void injectBannerView(BannerView instance);

    void injectHtmlPopup(HtmlPopup instance);

    default void inject(PiamDisplayer instance) {
        injectPiamDisplayer(instance);
    }

    default void inject(ModalView instance) {
        injectModalView(instance);
    }

    default void inject(BannerView instance) {
        injectBannerView(instance);
    }

    default void inject(HtmlPopup instance) {
        injectHtmlPopup(instance);
    }

    /** What the module hands to the locator: its public entry. */
    default Injectable getInjectable() {
        // This return compiles only because InAppMessagingManager is an Injectable.
        return getInAppMessagingManager();
    }

    default Context getAppContext() {
        return getContext();
    }

    /** The tracker follows the activities, to show messages over the resumed one. */
    default Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        // This return compiles only because ActivityTracker implements ActivityLifecycleCallbacks.
        return getActivityTracker();
    }
}
