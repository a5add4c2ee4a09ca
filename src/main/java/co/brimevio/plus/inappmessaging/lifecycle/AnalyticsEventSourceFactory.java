/*
 * Holds an Analytics provider and only reads it when get() runs, then builds an
 * AnalyticsEventSource around the returned value.
 */
package co.brimevio.plus.inappmessaging.lifecycle;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates {@link AnalyticsEventSource} from the analytics provider.
 */
public final class AnalyticsEventSourceFactory implements Factory<AnalyticsEventSource> {
    public AnalyticsEventSourceFactory(Provider<co.brimevio.plus.analytics.Analytics> analyticsProvider) {
        this.analyticsProvider = analyticsProvider;
    }
    /**
     * Each call produces a separate AnalyticsEventSource and asks the provider again.
     */
    @Override
    public AnalyticsEventSource get() {
        return new AnalyticsEventSource(
                analyticsProvider.get()
        );
    }
    public final Provider<co.brimevio.plus.analytics.Analytics> analyticsProvider;
}
