package co.brimevio.plus.context;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

/**
 * Supplies the private SharedPreferences file named "brimevio_store".
 */
public final class SharedPreferencesFactory implements b.a.b_2<SharedPreferences> {

  public final ContextHolder module;

  public final Provider<Context> contextProvider;

  public SharedPreferencesFactory(ContextHolder module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object b() {
    Context context = contextProvider.b();
    // MODE_PRIVATE restricts the file to this app's uid. Every caller that uses this name shares
    // the same file.
    SharedPreferences sharedPreferences = context.getSharedPreferences("brimevio_store", Context.MODE_PRIVATE);
    // Rejects a null result with an explicit message.
    return (SharedPreferences) b.a.d_2.a(sharedPreferences, "Cannot return null from a non-@Nullable @Provides method");
  }
}
