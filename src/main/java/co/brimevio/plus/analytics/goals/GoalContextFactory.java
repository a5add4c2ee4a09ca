/*
 * Builds a GoalContext from a PostOffice and a SessionIdStore, taking both from its providers on
 * every get. It caches nothing itself, so DaggerAnalyticsComponent wraps it in DoubleCheck to keep
 * a single GoalContext.
 */
package co.brimevio.plus.analytics.goals;

import co.brimevio.plus.analytics.factory.SessionIdStore;
import co.brimevio.plus.messaging.PostOffice;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GoalContextFactory implements Factory<GoalContext> {
  public final Provider<PostOffice> messagingProvider;

  public final Provider<SessionIdStore> storeProvider;

  public GoalContextFactory(Provider<PostOffice> messagingProvider,
                            Provider<SessionIdStore> storeProvider) {
    this.messagingProvider = messagingProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public GoalContext get() {
    return new GoalContext(messagingProvider.get(), storeProvider.get());
  }
}
