package app.mvp.base

interface BaseContract<T : Navigator> {

  /**
   * This default only runs onAttach and keeps no reference. Implementers that need the navigator
   * must store it themselves.
   */
  fun setNavigator(navigator: T) {
    onAttach()
  }

  fun onAttach()
}
