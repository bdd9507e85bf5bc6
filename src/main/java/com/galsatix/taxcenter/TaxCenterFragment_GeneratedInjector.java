/*
 * Declares the one method through which a TaxCenterFragment receives its injected dependencies.
 */
package com.galsatix.taxcenter;

public interface TaxCenterFragment_GeneratedInjector {
  void injectTaxCenterFragment(TaxCenterFragment taxCenterFragment);
}
