// Stand-in for Fragmentation's ISupportActivity (me.yokeyword:fragmentation, not served here).
package me.yokeyword.fragmentation

import me.yokeyword.fragmentation.anim.FragmentAnimator

interface ISupportActivity {
    fun getSupportDelegate(): SupportActivityDelegate
    fun getFragmentAnimator(): FragmentAnimator?
    fun onCreateFragmentAnimator(): FragmentAnimator?
    fun onBackPressedSupport()
}
