/*
 * Produces CollectorExecutor objects for the dependency graph without resolving anything up front.
 * The constructor only stores the eight providers. Values are requested in get, once per provider
 * per call, and passed positionally in the executor's parameter order. This class caches nothing,
 * so whether parts are shared depends on the providers it was given and on any wrapper placed
 * around it.
 */
package co.brimevio.plus.datalytics;

import co.brimevio.plus.datalytics.factory.DatalyticsStorage;
import co.brimevio.plus.datalytics.factory.DeviceCollector;
import co.brimevio.plus.datalytics.factory.DeviceInfoHolder;
import co.brimevio.plus.datalytics.factory.DeviceReporter;
import co.brimevio.plus.datalytics.factory.EventHandler;
import co.brimevio.plus.datalytics.factory.ReportSender;
import co.brimevio.plus.messaging.PostOffice;
import co.brimevio.plus.utils.Config;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a CollectorExecutor from its eight providers on each get().
 */
public final class CollectorExecutorFactory implements Factory<CollectorExecutor> {
    /**
     * Stored unresolved; each one is read only inside get.
     */
    public final Provider<PostOffice> postOfficeProvider;
    public final Provider<DatalyticsStorage> storageProvider;
    public final Provider<DeviceCollector> deviceCollectorProvider;
    public final Provider<DeviceInfoHolder> deviceInfoHolderProvider;
    public final Provider<EventHandler> eventHandlerProvider;
    public final Provider<DeviceReporter> deviceReporterProvider;
    public final Provider<ReportSender> reportSenderProvider;
    public final Provider<Config> configProvider;

    /**
     * Null providers are not rejected here; a null shows up only when get dereferences it.
     */
    public CollectorExecutorFactory(Provider<PostOffice> postOfficeProvider, Provider<DatalyticsStorage> storageProvider,
                                    Provider<DeviceCollector> deviceCollectorProvider, Provider<DeviceInfoHolder> deviceInfoHolderProvider,
                                    Provider<EventHandler> eventHandlerProvider, Provider<DeviceReporter> deviceReporterProvider,
                                    Provider<ReportSender> reportSenderProvider, Provider<Config> configProvider) {
        this.postOfficeProvider = postOfficeProvider;
        this.storageProvider = storageProvider;
        this.deviceCollectorProvider = deviceCollectorProvider;
        this.deviceInfoHolderProvider = deviceInfoHolderProvider;
        this.eventHandlerProvider = eventHandlerProvider;
        this.deviceReporterProvider = deviceReporterProvider;
        this.reportSenderProvider = reportSenderProvider;
        this.configProvider = configProvider;
    }

    @Override
    public CollectorExecutor get() {
        // Every call asks each provider anew. In DatalyticsComponentImpl this factory sits behind
        // DoubleCheck.provider, so there this body runs once per component and the resolved parts
        // stay fixed for that executor's life.
        return new CollectorExecutor(postOfficeProvider.get(), storageProvider.get(), deviceCollectorProvider.get(), deviceInfoHolderProvider.get(),
                eventHandlerProvider.get(), deviceReporterProvider.get(), reportSenderProvider.get(), configProvider.get());
    }
}
