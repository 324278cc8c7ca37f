/*
 * Sets the slider state to null, then asks the model to load the showcase slider again.
 */
package ir.mimelin.android.ui.main.viewmodel

private suspend fun intentLogoutHandler(model: MainViewModel) {
    model.sliderState.value = null
    model.performShowcaseSlider()
}
