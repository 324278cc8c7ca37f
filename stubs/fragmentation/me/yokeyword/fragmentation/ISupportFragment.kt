// Stand-in for Fragmentation's ISupportFragment (me.yokeyword:fragmentation, not served here):
// the callbacks a fragment hosted by a SupportActivityDelegate receives.
package me.yokeyword.fragmentation

import android.os.Bundle
import me.yokeyword.fragmentation.anim.FragmentAnimator

interface ISupportFragment {
    fun getSupportDelegate(): SupportFragmentDelegate
    fun initArgs(args: Bundle)
    fun restoreState(savedInstanceState: Bundle?)
    fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle)
    fun isEnterAnimationEnabled(): Boolean
    fun getFragmentAnimator(): FragmentAnimator
    fun onLazyInitView(savedInstanceState: Bundle?)
    fun onSupportVisible()
    fun onSupportInvisible()
    // True when the fragment has handled the back press itself.
    fun onBackPressedSupport(): Boolean
}
