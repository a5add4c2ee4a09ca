package co.brimevio.plus.internal.task;

import android.content.Context;

import co.brimevio.plus.internal.InternalConfig;
import co.brimevio.plus.utils.Config;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TaskSchedulerFactory implements Factory<TaskScheduler> {
  private final Provider<Context> contextProvider;

  private final Provider<InternalConfig> internalConfigProvider;

  private final Provider<Config> utilsProvider;

  /**
   * Providers are stored unresolved so that creating the factory pulls nothing from the graph.
   */
  public TaskSchedulerFactory(
      Provider<Context> contextProvider,
      Provider<InternalConfig> internalConfigProvider,
      Provider<Config> utilsProvider) {
    this.contextProvider = contextProvider;
    this.internalConfigProvider = internalConfigProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public TaskScheduler get() {
    return createTask();
  }

  public static TaskSchedulerFactory create(
      Provider<Context> contextProvider,
      Provider<InternalConfig> internalConfigProvider,
      Provider<Config> utilsProvider) {
    return new TaskSchedulerFactory(contextProvider, internalConfigProvider, utilsProvider);
  }

  /**
   * Static form used when the dependencies are already at hand; it bypasses the providers.
   */
  public static TaskScheduler newInstance(
      Context context, InternalConfig internalConfig, Config utils) {
    return new TaskScheduler(context, internalConfig, utils);
  }

  /**
   * Resolves all three providers now and returns a new TaskScheduler on every call, with no
   * caching.
   */
  public TaskScheduler createTask() {
    return newInstance(contextProvider.get(), internalConfigProvider.get(), utilsProvider.get());
  }
}
