package app.mvp.base

interface BaseContract<T : Navigator> {

  /**
   * This default only runs onAttach and keeps no reference. Implementers that need the navigator
   * must store it themselves.
   */
  fun setNavigator(navigator: T) {
    onAttach()
  }

  /** Runs each time a navigator is set; implementers that need no hook keep this empty default. */
  fun onAttach() {}
}
