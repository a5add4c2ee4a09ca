package co.brimevio.plus.context;

import android.content.Context;

/**
 * Exposes the Context held by the module.
 */
public final class ContextFactory implements b.a.b_2<Context> {

  public final ContextHolder module;

  public ContextFactory(ContextHolder module) {
    this.module = module;
  }

  @Override
  public Object b() {
    // Fails fast with this message if the module holds a null context.
    return (Context) b.a.d_2.a(module.context, "Cannot return null from a non-@Nullable @Provides method");
  }
}
