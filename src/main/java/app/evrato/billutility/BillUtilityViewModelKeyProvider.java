/*
 * Turns the view model's fully qualified class name into a key through ClassKeys.toKey.
 */
package app.evrato.billutility;

import keys.ClassKeys;

import provider.ViewModelKeyProvider;

public final class BillUtilityViewModelKeyProvider implements ViewModelKeyProvider {

  public static String getViewModelKey() {
    return ClassKeys.toKey(BillUtilityViewModelName.getViewModelClassName());
  }
}
