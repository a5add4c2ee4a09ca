/*
 * Creates a new JsonProvider on every get() without reading the ContextHolder, so sharing one
 * instance depends on the caller wrapping this factory, as BrimevioComponentImpl does with
 * DoubleCheck.
 */
package co.brimevio.plus.context;

import co.brimevio.plus.internal.JsonProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JsonProviderFactory implements Factory<JsonProvider> {

  public final ContextHolder module;

  public JsonProviderFactory(ContextHolder module) {
    this.module = module;
  }

  @Override
  public JsonProvider get() {
    return Preconditions.checkNotNull(new JsonProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
