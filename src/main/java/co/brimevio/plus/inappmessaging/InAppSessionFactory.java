/*
 * Builds a new InAppSession from a post office, preferences and storage on every get.
 * DaggerInAppComponent uses it without DoubleCheck, so each call yields a distinct session, while
 * the preferences and storage that session receives are the cached shared ones.
 */
package co.brimevio.plus.inappmessaging;

import co.brimevio.plus.messaging.PostOffice;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAppSessionFactory implements Factory<InAppSession> {
    public final Provider<PostOffice> postOfficeProvider;

    public final Provider<InAppPreferences> preferencesProvider;

    public final Provider<InAppStorage> storageProvider;

    public InAppSessionFactory(Provider<PostOffice> postOfficeProvider, Provider<InAppPreferences> preferencesProvider, Provider<InAppStorage> storageProvider) {
        this.postOfficeProvider = postOfficeProvider;
        this.preferencesProvider = preferencesProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public InAppSession get() {
        return new InAppSession(postOfficeProvider.get(), preferencesProvider.get(), storageProvider.get());
    }
}
