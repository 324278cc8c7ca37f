// Stand-in for Fragmentation's SupportActivityDelegate (me.yokeyword:fragmentation, not served
// here): a fragment stack in one container. The root fragment and each started one go on the back
// stack under their class name; start hides the top fragment and adds the new one with the
// activity's FragmentAnimator; back goes first to the top fragment, then pops, and finishes the
// activity at the root.
package me.yokeyword.fragmentation

import android.os.Bundle
import android.view.MotionEvent
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import me.yokeyword.fragmentation.anim.FragmentAnimator

class SupportActivityDelegate(private val support: ISupportActivity) {
    private val activity = support as FragmentActivity
    private val fm get() = activity.supportFragmentManager
    private var fragmentAnimator: FragmentAnimator? = null

    fun onCreate(savedInstanceState: Bundle?) {
        fragmentAnimator = support.onCreateFragmentAnimator()
    }

    // Nothing to set up after create or to release on destroy: the stack lives in the FragmentManager.
    fun onPostCreate(savedInstanceState: Bundle?) {}
    fun onDestroy() {}

    // Touches are never held back: no transition here blocks input.
    fun dispatchTouchEvent(ev: MotionEvent): Boolean = false

    fun getFragmentAnimator(): FragmentAnimator? = fragmentAnimator
    fun setFragmentAnimator(fragmentAnimator: FragmentAnimator?) { this.fragmentAnimator = fragmentAnimator }
    fun onCreateFragmentAnimator(): FragmentAnimator? = FragmentAnimator()

    fun loadRootFragment(containerId: Int, toFragment: ISupportFragment) {
        val fragment = toFragment as Fragment
        fm.beginTransaction().add(containerId, fragment, fragment.javaClass.name)
            .addToBackStack(fragment.javaClass.name).commitAllowingStateLoss()
    }

    fun start(toFragment: ISupportFragment) {
        val top = SupportHelper.getTopFragment(fm) as Fragment
        val fragment = toFragment as Fragment
        val anim = fragmentAnimator ?: FragmentAnimator()
        fm.beginTransaction().setCustomAnimations(anim.enter, anim.exit, anim.popEnter, anim.popExit)
            .hide(top).add(top.id, fragment, fragment.javaClass.name)
            .addToBackStack(fragment.javaClass.name).commitAllowingStateLoss()
    }

    fun onBackPressed() {
        if (SupportHelper.getTopFragment(fm)?.onBackPressedSupport() != true) support.onBackPressedSupport()
    }

    fun onBackPressedSupport() {
        if (fm.backStackEntryCount > 1) fm.popBackStack() else ActivityCompat.finishAfterTransition(activity)
    }
}
