/*
 * Supplies a new EventHandler on each get(), combining a NetworkMonitor, DataTracker,
 * ActivityTracker and DeviceInfo taken from stored providers. Whether those four are shared across
 * handlers depends on what each provider returns, since this factory keeps no built instances.
 */
package co.brimevio.plus.datalytics.factory;

import co.brimevio.plus.datalytics.inject.DataTracker;
import co.brimevio.plus.utils.ActivityTracker;
import co.brimevio.plus.utils.DeviceInfo;
import co.brimevio.plus.utils.NetworkMonitor;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds an EventHandler per get(); the data tracker provider is the DataTrackerFactory, so
 * each handler gets whatever tracker that factory returns.
 */
public final class EventHandlerFactory implements Factory<EventHandler> {
    public final Provider<ActivityTracker> activityTrackerProvider;
    public final Provider<DataTracker> dataTrackerProvider;
    public final Provider<DeviceInfo> deviceInfoProvider;
    public final Provider<NetworkMonitor> networkMonitorProvider;

    /**
     * Only stores the providers; nothing is resolved or validated here, so a missing dependency
     * shows up on the first get() call.
     */
    public EventHandlerFactory(Provider<NetworkMonitor> networkMonitorProvider, Provider<DataTracker> dataTrackerProvider, Provider<ActivityTracker> activityTrackerProvider, Provider<DeviceInfo> deviceInfoProvider) {
        this.networkMonitorProvider = networkMonitorProvider;
        this.dataTrackerProvider = dataTrackerProvider;
        this.activityTrackerProvider = activityTrackerProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public EventHandler get() {
        // The four providers are called once per call in argument order, network monitor first; a
        // null or throwing provider aborts the call before any EventHandler exists.
        return new EventHandler(this.networkMonitorProvider.get(), this.dataTrackerProvider.get(), this.activityTrackerProvider.get(), this.deviceInfoProvider.get());
    }
}
