package co.brimevio.plus.analytics.goals;

import co.brimevio.plus.analytics.AnalyticsConfig2;
import co.brimevio.plus.internal.JsonProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * messagingProvider here supplies GoalDependencies and not a PostOffice; all six providers are
 * called on every get().
 */
public final class SessionManagerFactory implements Factory<GoalHandlers> {
  public final Provider<AnalyticsConfig2> analyticsManagerProvider;

  public final Provider<GoalDependencies> messagingProvider;

  public final Provider<GoalContext> senderProvider;

  public final Provider<ButtonGoalChecker> trackerProvider;

  public final Provider<GoalDataSet> storageProvider;

  public final Provider<JsonProvider> internalProvider;

  public SessionManagerFactory(Provider<AnalyticsConfig2> analyticsManagerProvider,
                               Provider<GoalDependencies> messagingProvider,
                               Provider<GoalContext> senderProvider,
                               Provider<ButtonGoalChecker> trackerProvider,
                               Provider<GoalDataSet> storageProvider,
                               Provider<JsonProvider> internalProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.messagingProvider = messagingProvider;
    this.senderProvider = senderProvider;
    this.trackerProvider = trackerProvider;
    this.storageProvider = storageProvider;
    this.internalProvider = internalProvider;
  }

  @Override
  public GoalHandlers get() {
    // The arguments must stay in constructor order; several share no type with the field names, so
    // a swapped order would go by type, not by name.
    return new GoalHandlers(analyticsManagerProvider.get(), messagingProvider.get(), senderProvider.get(), trackerProvider.get(), storageProvider.get(), internalProvider.get());
  }
}
