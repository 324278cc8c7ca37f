package app.eltavio;

import ir.mimelin.android.ui.evrato.bill.inquiry.fines.EltaVioActivity;

public interface EltaVioInjector {
  /**
   * Injection entry point that fills the dependencies of a EltaVioActivity.
   */
  void injectEltaVio(EltaVioActivity activity);
}
