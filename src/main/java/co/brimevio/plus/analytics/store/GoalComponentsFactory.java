/*
 * Dagger factory for GoalComponents that stores its two providers and does all its work in get(),
 * so whether the PostOffice and GoalHandlers are shared depends on how those providers are scoped.
 */
package co.brimevio.plus.analytics.store;

import co.brimevio.plus.analytics.config.GoalComponents;
import co.brimevio.plus.analytics.goals.GoalHandlers;
import co.brimevio.plus.messaging.PostOffice;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a GoalComponents from a PostOffice and GoalHandlers, resolving both providers afresh on
 * each call to get().
 */
public final class GoalComponentsFactory implements Factory<GoalComponents> {

  public final Provider<PostOffice> messagingProvider;
  public final Provider<GoalHandlers> goalHandlersProvider;

  public GoalComponentsFactory(
      Provider<PostOffice> messagingProvider, Provider<GoalHandlers> goalHandlersProvider) {
    this.messagingProvider = messagingProvider;
    this.goalHandlersProvider = goalHandlersProvider;
  }

  @Override
  public GoalComponents get() {
    // Java evaluates arguments left to right, so the PostOffice provider runs before the
    // GoalHandlers provider.
    return new GoalComponents(messagingProvider.get(), goalHandlersProvider.get());
  }
}
