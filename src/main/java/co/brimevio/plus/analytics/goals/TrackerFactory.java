package co.brimevio.plus.analytics.goals;

import co.brimevio.plus.analytics.factory.SessionIdStore;
import co.brimevio.plus.messaging.PostOffice;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Despite its name, this factory produces ButtonGoalChecker from the post office and session id
 * store.
 */
public final class TrackerFactory implements Factory<ButtonGoalChecker> {
  public final Provider<PostOffice> messagingProvider;

  public final Provider<SessionIdStore> storeProvider;

  public TrackerFactory(Provider<PostOffice> messagingProvider,
                        Provider<SessionIdStore> storeProvider) {
    this.messagingProvider = messagingProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public ButtonGoalChecker get() {
    // Each get() builds a new ButtonGoalChecker; the component wraps this factory so the checker
    // is shared.
    return new ButtonGoalChecker(messagingProvider.get(), storeProvider.get());
  }
}
