package co.brimevio.plus.analytics.goals;

import android.content.Context;

import co.brimevio.plus.internal.JsonProvider;
import co.brimevio.plus.utils.Config;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a GoalDataSet from four providers; deviceInfoProvider actually supplies a
 * GoalMessageTextResolver and utilsProvider supplies Config.
 */
public final class GoalDataSetFactory implements Factory<GoalDataSet> {
  public final Provider<Context> contextProvider;

  public final Provider<JsonProvider> internalProvider;

  public final Provider<GoalMessageTextResolver> deviceInfoProvider;

  public final Provider<Config> utilsProvider;

  public GoalDataSetFactory(Provider<Context> contextProvider,
                            Provider<JsonProvider> internalProvider,
                            Provider<GoalMessageTextResolver> deviceInfoProvider,
                            Provider<Config> utilsProvider) {
    this.contextProvider = contextProvider;
    this.internalProvider = internalProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public GoalDataSet get() {
    // The argument order must match the GoalDataSet constructor: context, JSON provider, text
    // resolver, then config.
    return new GoalDataSet(contextProvider.get(), internalProvider.get(), deviceInfoProvider.get(), utilsProvider.get());
  }
}
