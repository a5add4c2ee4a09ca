/*
 * Builds GoalHandlers from the lifecycle, the two senders, the fragment goal context, the goal
 * store and the JSON provider.
 */
package co.brimevio.plus.analytics.goals;

import co.brimevio.plus.analytics.ScreenLifecycle;
import co.brimevio.plus.internal.JsonProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * All six providers are called on every get().
 */
public final class GoalHandlersFactory implements Factory<GoalHandlers> {
  public final Provider<ScreenLifecycle> screenLifecycleProvider;

  public final Provider<ActivityReachGoalSender> activityReachGoalSenderProvider;

  /**
   * Feeds the fragmentReachHandler parameter. The field name and the parameter name differ, and
   * only the type links them.
   */
  public final Provider<GoalContext> goalContextProvider;

  public final Provider<ButtonClickGoalSender> buttonClickGoalSenderProvider;

  /**
   * Supplies the GoalDataSet that GoalHandlers reads goals from, so the handlers see only changes
   * made to that same instance.
   */
  public final Provider<GoalDataSet> storageProvider;

  /**
   * GoalHandlers takes this JsonProvider as a plain constructor argument and stores no field for
   * it.
   */
  public final Provider<JsonProvider> internalProvider;

  /**
   * Only stores the providers. None is resolved here.
   */
  public GoalHandlersFactory(Provider<ScreenLifecycle> screenLifecycleProvider,
                             Provider<ActivityReachGoalSender> activityReachGoalSenderProvider,
                             Provider<GoalContext> goalContextProvider,
                             Provider<ButtonClickGoalSender> buttonClickGoalSenderProvider,
                             Provider<GoalDataSet> storageProvider,
                             Provider<JsonProvider> internalProvider) {
    this.screenLifecycleProvider = screenLifecycleProvider;
    this.activityReachGoalSenderProvider = activityReachGoalSenderProvider;
    this.goalContextProvider = goalContextProvider;
    this.buttonClickGoalSenderProvider = buttonClickGoalSenderProvider;
    this.storageProvider = storageProvider;
    this.internalProvider = internalProvider;
  }

  /**
   * Each call builds new GoalHandlers. Its lifecycle subscriptions begin only when start() is
   * called on it.
   */
  @Override
  public GoalHandlers get() {
    // The arguments must stay in constructor order; several share no type with the field names, so
    // a swapped order would go by type, not by name.
    return new GoalHandlers(screenLifecycleProvider.get(), activityReachGoalSenderProvider.get(), goalContextProvider.get(), buttonClickGoalSenderProvider.get(), storageProvider.get(), internalProvider.get());
  }
}
