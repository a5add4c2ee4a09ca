/*
 * Creates TaskScheduler objects from a Context, an InternalConfig and a Config. get() delegates to
 * createTaskScheduler(), which resolves all three providers and hands the values to the static
 * newInstance(). Callers that already hold the values can call newInstance() directly and skip the
 * providers.
 */
package co.brimevio.plus.internal.task;

import android.content.Context;

import co.brimevio.plus.internal.InternalConfig;
import co.brimevio.plus.utils.Config;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TaskSchedulerFactory implements Factory<TaskScheduler> {
  private final Provider<Context> contextProvider;

  private final Provider<InternalConfig> internalConfigProvider;

  private final Provider<Config> configProvider;

  public TaskSchedulerFactory(
      Provider<Context> contextProvider,
      Provider<InternalConfig> internalConfigProvider,
      Provider<Config> configProvider) {
    this.contextProvider = contextProvider;
    this.internalConfigProvider = internalConfigProvider;
    this.configProvider = configProvider;
  }

  @Override
  public TaskScheduler get() {
    return createTaskScheduler();
  }

  /**
   * A static alternative to the constructor. It only forwards the three providers and resolves
   * none of them.
   */
  public static TaskSchedulerFactory create(
      Provider<Context> contextProvider,
      Provider<InternalConfig> internalConfigProvider,
      Provider<Config> configProvider) {
    return new TaskSchedulerFactory(contextProvider, internalConfigProvider, configProvider);
  }

  /**
   * Builds the scheduler straight from concrete values with no provider involved.
   */
  public static TaskScheduler newInstance(
      Context context, InternalConfig internalConfig, Config config) {
    return new TaskScheduler(context, internalConfig, config);
  }

  /**
   * Every call reads each provider again and builds a separate TaskScheduler, so two calls produce
   * two schedulers.
   */
  public TaskScheduler createTaskScheduler() {
    return newInstance(contextProvider.get(), internalConfigProvider.get(), configProvider.get());
  }
}
