/*
 * Builds a GoalMessageTextResolver from DeviceInfo on every get, caching nothing;
 * DaggerAnalyticsComponent wraps it in DoubleCheck so only one resolver is made.
 */
package co.brimevio.plus.analytics.goals;

import co.brimevio.plus.utils.DeviceInfo;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GoalMessageTextResolverFactory implements Factory<GoalMessageTextResolver> {
  public final Provider<DeviceInfo> deviceInfoProvider;

  public GoalMessageTextResolverFactory(Provider<DeviceInfo> deviceInfoProvider) {
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public GoalMessageTextResolver get() {
    return new GoalMessageTextResolver(deviceInfoProvider.get());
  }
}
