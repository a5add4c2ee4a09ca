package co.brimevio.plus.datalytics.factory;

import co.brimevio.plus.datalytics.inject.DataTracker;
import co.brimevio.plus.utils.ActivityTracker;
import co.brimevio.plus.utils.DeviceInfo;
import co.brimevio.plus.utils.NetworkMonitor;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds an EventHandler per get(); the data tracker provider is the DatalyticsManagerFactory, so
 * each handler gets whatever tracker that factory returns.
 */
public final class HandlerFactory implements Factory<EventHandler> {
    public final Provider<ActivityTracker> activityTrackerProvider;
    public final Provider<DataTracker> dataTrackerProvider;
    public final Provider<DeviceInfo> jsonUtilsProvider;
    public final Provider<NetworkMonitor> networkMonitorProvider;

    /**
     * Constructor order is network monitor, data tracker, activity tracker, device info, which
     * differs from field declaration order.
     */
    public HandlerFactory(Provider<NetworkMonitor> provider, Provider<DataTracker> provider2, Provider<ActivityTracker> provider3, Provider<DeviceInfo> provider4) {
        this.networkMonitorProvider = provider;
        this.dataTrackerProvider = provider2;
        this.activityTrackerProvider = provider3;
        this.jsonUtilsProvider = provider4;
    }

    @Override
    public EventHandler get() {
        // All four dependencies are resolved at call time, in the constructor's argument order.
        return new EventHandler(this.networkMonitorProvider.get(), this.dataTrackerProvider.get(), this.activityTrackerProvider.get(), this.jsonUtilsProvider.get());
    }
}
