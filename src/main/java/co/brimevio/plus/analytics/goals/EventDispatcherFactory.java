package co.brimevio.plus.analytics.goals;

import co.brimevio.plus.analytics.factory.SessionIdStore;
import co.brimevio.plus.messaging.PostOffice;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Despite its name, this factory produces GoalDependencies from the post office and session id
 * store.
 */
public final class EventDispatcherFactory implements Factory<GoalDependencies> {
  public final Provider<PostOffice> messagingProvider;

  public final Provider<SessionIdStore> storeProvider;

  public EventDispatcherFactory(Provider<PostOffice> messagingProvider,
                                Provider<SessionIdStore> storeProvider) {
    this.messagingProvider = messagingProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public GoalDependencies get() {
    // A new GoalDependencies is made on every call; sharing it depends on the wrapper applied in
    // the analytics component.
    return new GoalDependencies(messagingProvider.get(), storeProvider.get());
  }
}
