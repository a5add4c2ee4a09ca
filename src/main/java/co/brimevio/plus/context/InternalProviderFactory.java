package co.brimevio.plus.context;

import co.brimevio.plus.internal.JsonProvider;

/**
 * Supplies a JsonProvider. The module is kept but not read here.
 */
public final class InternalProviderFactory implements b.a.b_2<JsonProvider> {

  public final ContextHolder module;

  public InternalProviderFactory(ContextHolder module) {
    this.module = module;
  }

  @Override
  public Object b() {
    // Throws with this message if the result is null.
    return (JsonProvider) b.a.d_2.a(new JsonProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
