/*
 * Dagger Factory for NetworkUtil: get builds a new NetworkUtil from the Context provider on every
 * call, with no caching; create wraps a provider, and newNetworkUtil builds one directly from a
 * Context.
 */
package ru.beltenix.deltaauto.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkUtil_Factory implements Factory<NetworkUtil> {
  private final Provider<Context> contextProvider;

  public NetworkUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkUtil get() {
    return new NetworkUtil(contextProvider.get());
  }

  public static NetworkUtil_Factory create(Provider<Context> contextProvider) {
    return new NetworkUtil_Factory(contextProvider);
  }

  public static NetworkUtil newNetworkUtil(Context context) {
    return new NetworkUtil(context);
  }
}
