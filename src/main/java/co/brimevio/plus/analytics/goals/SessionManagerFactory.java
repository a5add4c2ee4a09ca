package co.brimevio.plus.analytics.goals;

import co.brimevio.plus.analytics.ScreenLifecycle;
import co.brimevio.plus.internal.JsonProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * messagingProvider here supplies GoalDependencies and not a PostOffice; all six providers are
 * called on every get().
 */
public final class SessionManagerFactory implements Factory<GoalHandlers> {
  public final Provider<ScreenLifecycle> screenLifecycleProvider;

  public final Provider<GoalDependencies> messagingProvider;

  public final Provider<GoalContext> senderProvider;

  public final Provider<ButtonGoalChecker> trackerProvider;

  public final Provider<GoalDataSet> storageProvider;

  public final Provider<JsonProvider> internalProvider;

  public SessionManagerFactory(Provider<ScreenLifecycle> screenLifecycleProvider,
                               Provider<GoalDependencies> messagingProvider,
                               Provider<GoalContext> senderProvider,
                               Provider<ButtonGoalChecker> trackerProvider,
                               Provider<GoalDataSet> storageProvider,
                               Provider<JsonProvider> internalProvider) {
    this.screenLifecycleProvider = screenLifecycleProvider;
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
    return new GoalHandlers(screenLifecycleProvider.get(), messagingProvider.get(), senderProvider.get(), trackerProvider.get(), storageProvider.get(), internalProvider.get());
  }
}
