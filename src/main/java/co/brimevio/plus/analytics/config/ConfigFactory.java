package co.brimevio.plus.analytics.config;

import co.brimevio.plus.analytics.goals.GoalHandlers;
import co.brimevio.plus.messaging.PostOffice;

import javax.inject.Provider;

/**
 * Builds a GoalComponents from a PostOffice and GoalHandlers, resolving both providers afresh on
 * each call to b().
 */
public final class ConfigFactory implements b.a.b_2<GoalComponents> {

  public final Provider<PostOffice> messagingProvider;
  public final Provider<GoalHandlers> configProvider;

  public ConfigFactory(
      Provider<PostOffice> messagingProvider, Provider<GoalHandlers> configProvider) {
    this.messagingProvider = messagingProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Object b() {
    // The PostOffice is resolved before GoalHandlers; the constructor receives them in that same
    // order.
    PostOffice postOffice = messagingProvider.b();
    GoalHandlers goalHandlers = configProvider.b();
    return new GoalComponents(postOffice, goalHandlers);
  }
}
