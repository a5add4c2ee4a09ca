package co.brimevio.plus.analytics.goals;

import co.brimevio.plus.analytics.factory.SessionIdStore;
import co.brimevio.plus.messaging.PostOffice;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a ButtonClickGoalSender from the post office and session id store.
 */
public final class ButtonClickGoalSenderFactory implements Factory<ButtonClickGoalSender> {
  public final Provider<PostOffice> messagingProvider;

  public final Provider<SessionIdStore> storeProvider;

  public ButtonClickGoalSenderFactory(Provider<PostOffice> messagingProvider,
                                      Provider<SessionIdStore> storeProvider) {
    this.messagingProvider = messagingProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public ButtonClickGoalSender get() {
    // Each get() builds a new ButtonClickGoalSender; the component wraps this factory so the sender
    // is shared.
    return new ButtonClickGoalSender(messagingProvider.get(), storeProvider.get());
  }
}
