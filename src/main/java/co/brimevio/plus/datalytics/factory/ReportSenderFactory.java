/*
 * Supplies a new ReportSender on each get(), pulling Context, ActivityTracker, NetworkMonitor and
 * AppInfo from four stored providers at call time.
 */
package co.brimevio.plus.datalytics.factory;

import android.content.Context;

import co.brimevio.plus.AppInfo;
import co.brimevio.plus.utils.ActivityTracker;
import co.brimevio.plus.utils.NetworkMonitor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReportSenderFactory implements Factory<ReportSender> {
    public final Provider<ActivityTracker> activityTrackerProvider;
    public final Provider<AppInfo> appInfoProvider;
    public final Provider<Context> contextProvider;
    public final Provider<NetworkMonitor> networkMonitorProvider;

    /**
     * Only stores the providers; a null provider is accepted here and fails with a
     * NullPointerException only when get() is called.
     */
    public ReportSenderFactory(Provider<Context> contextProvider, Provider<ActivityTracker> activityTrackerProvider, Provider<NetworkMonitor> networkMonitorProvider, Provider<AppInfo> appInfoProvider) {
        this.contextProvider = contextProvider;
        this.activityTrackerProvider = activityTrackerProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.appInfoProvider = appInfoProvider;
    }

    @Override
    public ReportSender get() {
        // Each provider's get() runs once per call, left to right in the order the constructor
        // takes them.
        return new ReportSender(this.contextProvider.get(), this.activityTrackerProvider.get(), this.networkMonitorProvider.get(), this.appInfoProvider.get());
    }
}
