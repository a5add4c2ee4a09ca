/*
 * Each get() resolves all four providers and builds a fresh GoalDataSet.
 */
package co.brimevio.plus.analytics.goals;

import android.content.Context;

import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.utils.Config;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a GoalDataSet from four providers.
 */
public final class GoalDataSetFactory implements Factory<GoalDataSet> {
  /**
   * The Context is passed to GoalDataSet, which takes it only as a constructor argument and does
   * not keep it.
   */
  public final Provider<Context> contextProvider;

  public final Provider<JsonProvider> internalProvider;

  public final Provider<GoalMessageTextResolver> textResolverProvider;

  public final Provider<Config> configProvider;

  /**
   * Only stores the providers. Nothing is resolved until get().
   */
  public GoalDataSetFactory(Provider<Context> contextProvider,
                            Provider<JsonProvider> internalProvider,
                            Provider<GoalMessageTextResolver> textResolverProvider,
                            Provider<Config> configProvider) {
    this.contextProvider = contextProvider;
    this.internalProvider = internalProvider;
    this.textResolverProvider = textResolverProvider;
    this.configProvider = configProvider;
  }

  /**
   * A new GoalDataSet loads its goals from the stored preference when it is built. Two instances
   * each hold their own list, and one sees the other's edits only through what has been saved.
   */
  @Override
  public GoalDataSet get() {
    // The argument order must match the GoalDataSet constructor: context, JSON provider, text
    // resolver, then config.
    return new GoalDataSet(contextProvider.get(), internalProvider.get(), textResolverProvider.get(), configProvider.get());
  }
}
