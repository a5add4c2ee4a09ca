package co.brimevio.plus.analytics.click;

/**
 * Stateless factory for ClickDebouncer; each call to b() returns a new instance.
 */
public final class AnalyticsTrackerFactory implements b.a.b_2<ClickDebouncer> {

  @Override
  public Object b() {
    return new ClickDebouncer();
  }

  /**
   * Holds the single shared factory instance, created when this holder class is first loaded.
   */
  public static final class InstanceHolder {

    public static final AnalyticsTrackerFactory INSTANCE = new AnalyticsTrackerFactory();
  }
}
