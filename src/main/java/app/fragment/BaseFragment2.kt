/*
 * Fragment base that plugs the Fragmentation library's SupportFragmentDelegate into the app's
 * BaseFragment: the lifecycle callbacks and ISupportFragment methods here forward to the one
 * delegate created with this fragment. Most creation-side callbacks run super first and then the
 * delegate, while onDestroy and onDestroyView let the delegate act before super tears down.
 * onAttach fills _mActivity from the delegate, and the animation fallback reads it, so subclasses
 * may use _mActivity only after attachment.
 */
package app.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentActivity
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragmentDelegate
import app.util.logInfo
import ir.mimelin.android.R
import me.yokeyword.fragmentation.anim.FragmentAnimator

abstract class BaseFragment2 : BaseFragment(), ISupportFragment {

    private val tag = "BaseFragmentationFragment"

    /**
     * Built at construction with this fragment, so it exists before any lifecycle callback
     * forwards to it.
     */
    private val mDelegate = SupportFragmentDelegate(this)

    /**
     * Set in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var _mActivity: FragmentActivity

    override fun initArgs(args: Bundle) {
        mDelegate.initArgs(args)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle) {
        mDelegate.onFragmentResult(requestCode, resultCode, data)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        mDelegate.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mDelegate.onSaveInstanceState(outState)
    }

    override fun isEnterAnimationEnabled(): Boolean {
        return mDelegate.isEnterAnimationEnabled()
    }

    override fun getFragmentAnimator(): FragmentAnimator {
        return mDelegate.onCreateFragmentAnimator()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mDelegate.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Hands the fragment's activity, not the context argument, to the delegate, then stores the
     * delegate's activity in _mActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mDelegate.onAttach(activity)
        _mActivity = mDelegate.activity
    }

    /**
     * When the delegate returns an animation, it is asked a second time with the same arguments,
     * and that second result is returned.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        // Falls back to the bottom-enter animation when the delegate provides none
        return if (mDelegate.onCreateAnimation(transit, enter, nextAnim) == null) {
            logInfo("$tag , fucking mDelegate.onCrateAnimation is null.")
            AnimationUtils.loadAnimation(_mActivity, R.anim.fragment_enter_bottom)
        } else {
            mDelegate.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDelegate.onCreate(savedInstanceState)
        // Options menus are turned off for every subclass; a subclass must call
        // setHasOptionsMenu(true) after super.onCreate to get one.
        setHasOptionsMenu(false)
    }

    /**
     * The delegate cleans up before the Fragment's own onDestroy runs.
     */
    override fun onDestroy() {
        mDelegate.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        mDelegate.onDestroyView()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mDelegate.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        mDelegate.onPause()
    }

    override fun onResume() {
        super.onResume()
        mDelegate.onResume()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        mDelegate.onLazyInitView(savedInstanceState)
    }

    override fun onSupportVisible() {
        mDelegate.onSupportVisible()
    }

    override fun onSupportInvisible() {
        mDelegate.onSupportInvisible()
    }

    override fun onBackPressedSupport(): Boolean {
        return mDelegate.onBackPressedSupport()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mDelegate.setUserVisibleHint(isVisibleToUser)
    }

    override fun getSupportDelegate(): SupportFragmentDelegate {
        return mDelegate
    }

}
