/*
 * Produces PostOffice instances wired to a task scheduler, message store, parcel stamper, JSON
 * provider, internal config and lifecycle object. It consumes the types made by
 * MessageStoreFactory and ParcelStamperFactory, but through Provider handles. Which store and
 * stamper instances arrive therefore depends on how those providers are wired, not on this class.
 */
package co.brimevio.plus.di;

import co.brimevio.plus.BrimevioLifecycle;
import co.brimevio.plus.internal.InternalConfig;
import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.internal.task.TaskScheduler;
import co.brimevio.plus.messaging.MessageStore;
import co.brimevio.plus.messaging.PostOffice;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PostOfficeFactory implements Factory<PostOffice> {
     public final Provider<TaskScheduler> taskSchedulerProvider;

     public final Provider<MessageStore> messageStoreProvider;

     public final Provider<ParcelStamper> parcelStamperProvider;

     public final Provider<JsonProvider> jsonProviderProvider;

     public final Provider<InternalConfig> internalConfigProvider;

     public final Provider<BrimevioLifecycle> brimevioLifecycleProvider;

    public PostOfficeFactory(Provider<TaskScheduler> taskSchedulerProvider, Provider<MessageStore> messageStoreProvider, Provider<ParcelStamper> parcelStamperProvider, Provider<JsonProvider> jsonProviderProvider, Provider<InternalConfig> internalConfigProvider, Provider<BrimevioLifecycle> brimevioLifecycleProvider) {
        this.taskSchedulerProvider = taskSchedulerProvider;
        this.messageStoreProvider = messageStoreProvider;
        this.parcelStamperProvider = parcelStamperProvider;
        this.jsonProviderProvider = jsonProviderProvider;
        this.internalConfigProvider = internalConfigProvider;
        this.brimevioLifecycleProvider = brimevioLifecycleProvider;
    }

    @Override
    public PostOffice get() {
        // Each get() resolves all six providers and makes a new PostOffice, so a single post
        // office shared by the graph requires this factory to be wrapped in a caching provider
        // such as DoubleCheck.
        return new PostOffice(this.taskSchedulerProvider.get(), this.messageStoreProvider.get(), this.parcelStamperProvider.get(), this.jsonProviderProvider.get(), this.internalConfigProvider.get(), this.brimevioLifecycleProvider.get());
    }
}
