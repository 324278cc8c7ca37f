/*
 * inject casts the generated component to this type and calls it to fill a
 * NavigateToBankPortalFragment.
 */
package app.moneytransfer;

import ir.mimelin.android.ui.evrato.moneytransfer.navigateToBankPortal.NavigateToBankPortalFragment;

public interface NavigateToBankPortalFragmentInjector {
  void injectNavigateToBankPortal(NavigateToBankPortalFragment navigateToBankPortalFragment);
}
