/*
 * Supplies the Context held by a ContextHolder; a null from getContext() makes Dagger's
 * Preconditions throw a NullPointerException at once.
 */
package co.brimevio.plus.context;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {

  public final ContextHolder module;

  public ContextFactory(ContextHolder module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
