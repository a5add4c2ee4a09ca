package co.brimevio.plus.hms.component;

import android.content.Context;

import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationServices;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the HMS fused location client for the given context. The module is stored but never
 * read in get.
 */
public final class FusedLocationClientFactory implements Factory<FusedLocationProviderClient> {
  public final HmsModule module;

  public final Provider<Context> contextProvider;

  public FusedLocationClientFactory(HmsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FusedLocationProviderClient get() {
    // Null is rejected so that the provider's non-null contract holds. Under DoubleCheck, the
    // client is created once per component.
    return Preconditions.checkNotNull(
        LocationServices.getFusedLocationProviderClient(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
