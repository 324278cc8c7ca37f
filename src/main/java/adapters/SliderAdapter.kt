package adapters

import viewholder.SlideViewHolder

/**
 * The slides of a banner Slider: how many there are and how each is bound.
 */
abstract class SliderAdapter {

    abstract fun getSlideCount(): Int

    abstract fun onBindSlide(position: Int, holder: SlideViewHolder?)
}
