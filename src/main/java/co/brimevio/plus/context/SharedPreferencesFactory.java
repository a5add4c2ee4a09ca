/*
 * Opens app-private preferences through whichever Context the injected provider returns, asking
 * that provider for it again on each get().
 */
package co.brimevio.plus.context;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the private SharedPreferences file named "brimevio_store".
 */
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {

  public final ContextHolder module;

  public final Provider<Context> contextProvider;

  public SharedPreferencesFactory(ContextHolder module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    Context context = contextProvider.get();
    // MODE_PRIVATE limits the file to this app, and Android returns the same SharedPreferences
    // object for the same name within a process, so repeated calls share state.
    SharedPreferences sharedPreferences = context.getSharedPreferences("brimevio_store", Context.MODE_PRIVATE);
    return Preconditions.checkNotNull(sharedPreferences, "Cannot return null from a non-@Nullable @Provides method");
  }
}
