package co.brimevio.plus.analytics.debounce;

import co.brimevio.plus.analytics.click.ClickDebouncer;

import dagger.internal.Factory;

/**
 * Stateless factory for ClickDebouncer; each call to get() returns a new instance.
 */
public final class ClickDebouncerFactory implements Factory<ClickDebouncer> {

  @Override
  public ClickDebouncer get() {
    return new ClickDebouncer();
  }

  /**
   * Holds the single shared factory instance, created when this holder class is first loaded.
   */
  public static final class InstanceHolder {

    public static final ClickDebouncerFactory INSTANCE = new ClickDebouncerFactory();
  }
}
