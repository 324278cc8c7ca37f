// Stand-in for Fragmentation's FragmentAnimator (me.yokeyword:fragmentation, not served here):
// the four animation resources of a fragment transaction (0 = none).
package me.yokeyword.fragmentation.anim

open class FragmentAnimator @JvmOverloads constructor(
    var enter: Int = 0, var exit: Int = 0, var popEnter: Int = 0, var popExit: Int = 0
)
