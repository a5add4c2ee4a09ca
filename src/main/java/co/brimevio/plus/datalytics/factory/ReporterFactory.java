package co.brimevio.plus.datalytics.factory;

import android.content.Context;

import co.brimevio.plus.AppInfo;
import co.brimevio.plus.utils.ActivityTracker;
import co.brimevio.plus.utils.NetworkMonitor;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a ReportSender per get() from context, activity tracker, network monitor and app info.
 */
public final class ReporterFactory implements Factory<ReportSender> {
    public final Provider<ActivityTracker> activityTrackerProvider;
    public final Provider<AppInfo> appInfoProvider;
    public final Provider<Context> contextProvider;
    public final Provider<NetworkMonitor> networkMonitorProvider;

    /**
     * Constructor takes context, activity tracker, network monitor, then app info, which is not
     * field declaration order.
     */
    public ReporterFactory(Provider<Context> provider, Provider<ActivityTracker> provider2, Provider<NetworkMonitor> provider3, Provider<AppInfo> provider4) {
        this.contextProvider = provider;
        this.activityTrackerProvider = provider2;
        this.networkMonitorProvider = provider3;
        this.appInfoProvider = provider4;
    }

    @Override
    public ReportSender get() {
        // Every call constructs a new sender, so callers do not share sender state.
        return new ReportSender(this.contextProvider.get(), this.activityTrackerProvider.get(), this.networkMonitorProvider.get(), this.appInfoProvider.get());
    }
}
