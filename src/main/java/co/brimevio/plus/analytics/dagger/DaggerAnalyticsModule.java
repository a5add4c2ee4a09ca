package co.brimevio.plus.analytics.dagger;

import co.brimevio.plus.analytics.Analytics;
import co.brimevio.plus.analytics.AnalyticsFactory;
import co.brimevio.plus.analytics.component.AnalyticsComponentProvider;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/**
 * Holds one Analytics provider, which DaggerAnalyticsComponent uses as its parent when building
 * EventSender.
 */
public final class DaggerAnalyticsModule implements AnalyticsComponentProvider {
  public Provider<Analytics> analyticsProvider;

  public DaggerAnalyticsModule() {
    initialize();
  }

  @Override
  public Analytics getAnalytics() {
    return analyticsProvider.get();
  }

  public final void initialize() {
    // AnalyticsFactory's single InstanceHolder goes through DoubleCheck.provider, the same wrapper used for
    // the shared providers in the analytics component.
    this.analyticsProvider = DoubleCheck.provider(AnalyticsFactory.InstanceHolder.INSTANCE);
  }
}
