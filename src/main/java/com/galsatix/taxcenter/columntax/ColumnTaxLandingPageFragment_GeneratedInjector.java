/*
 * Declares the one method through which a ColumnTaxLandingPageFragment receives its injected
 * dependencies.
 */
package com.galsatix.taxcenter.columntax;

public interface ColumnTaxLandingPageFragment_GeneratedInjector {
  void injectColumnTaxLandingPageFragment(ColumnTaxLandingPageFragment columnTaxLandingPageFragment);
}
