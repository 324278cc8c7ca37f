package ir.mimelin.android.helper

import ir.mimelin.android.R
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * Fragment transitions that slide sideways: a new screen comes in from the side and a popped one
 * goes back out the way it came.
 */
class HorizontalAnimator : FragmentAnimator(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in, R.anim.slide_out)
