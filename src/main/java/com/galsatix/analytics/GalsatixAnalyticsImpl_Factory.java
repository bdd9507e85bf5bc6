/*
 * Dagger factory that builds a new GalsatixAnalyticsImpl on every get call, while create hands out
 * one shared factory instance held in a lazily initialized nested holder class.
 */
package com.galsatix.analytics;

import dagger.internal.Factory;

/**
 * Factory for GalsatixAnalyticsImpl, which takes no dependencies.
 */
public final class GalsatixAnalyticsImpl_Factory implements Factory<GalsatixAnalyticsImpl> {
  @Override
  public GalsatixAnalyticsImpl get() {
    return newInstance();
  }

  public static GalsatixAnalyticsImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GalsatixAnalyticsImpl newInstance() {
    return new GalsatixAnalyticsImpl();
  }

  /**
   * The JVM initializes this holder only on first access, so the shared factory is created on the
   * first create call.
   */
  private static final class InstanceHolder {
    private static final GalsatixAnalyticsImpl_Factory INSTANCE = new GalsatixAnalyticsImpl_Factory();
  }
}
