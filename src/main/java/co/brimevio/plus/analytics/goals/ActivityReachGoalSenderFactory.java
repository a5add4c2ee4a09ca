package co.brimevio.plus.analytics.goals;

import co.brimevio.plus.analytics.factory.SessionIdStore;
import co.brimevio.plus.messaging.PostOffice;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds an ActivityReachGoalSender from the post office and session id store.
 */
public final class ActivityReachGoalSenderFactory implements Factory<ActivityReachGoalSender> {
  public final Provider<PostOffice> messagingProvider;

  public final Provider<SessionIdStore> storeProvider;

  public ActivityReachGoalSenderFactory(Provider<PostOffice> messagingProvider,
                                        Provider<SessionIdStore> storeProvider) {
    this.messagingProvider = messagingProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public ActivityReachGoalSender get() {
    // A new ActivityReachGoalSender is made on every call; sharing it depends on the wrapper
    // applied in the analytics component.
    return new ActivityReachGoalSender(messagingProvider.get(), storeProvider.get());
  }
}
