/*
 * Routes this activity's fragment stack, back handling, touch dispatch, fragment animations and
 * lifecycle callbacks to one SupportActivityDelegate from the Fragmentation library. The lifecycle
 * overrides keep that delegate in step with the activity: it is set up after super.onCreate and
 * torn down before super.onDestroy. Fragment lookups bypass the delegate and query SupportHelper
 * against the activity's supportFragmentManager directly.
 */
package ir.mimelin.android.ui.base.view

import android.os.Bundle
import android.view.MotionEvent
import me.yokeyword.fragmentation.ISupportActivity
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivityDelegate
import me.yokeyword.fragmentation.SupportHelper
import me.yokeyword.fragmentation.anim.FragmentAnimator

abstract class BaseFragmentationActivity : BaseActivity(),
        ISupportActivity
{

    // @JvmField stores the delegate as a public field with no generated getter, which avoids a JVM
    // signature clash with the getSupportDelegate override below; it is built at construction,
    // before onCreate.
    @JvmField
    val supportDelegate = SupportActivityDelegate(this)

    /**
     * 获取栈内的fragment对象
     */
    fun <T : ISupportFragment> findFragment(fragmentClass: Class<T>): T? =
            SupportHelper.findFragment(supportFragmentManager, fragmentClass)

    fun getTopFragment2(): ISupportFragment = SupportHelper.getTopFragment(supportFragmentManager)

    fun loadRootFragment(containerId: Int, toFragment: ISupportFragment) =
            supportDelegate.loadRootFragment(containerId, toFragment)

    open fun setFragmentAnimator(fragmentAnimator: FragmentAnimator?) =
            supportDelegate.setFragmentAnimator(fragmentAnimator)

    fun startFragment(toFragment: ISupportFragment) = supportDelegate.start(toFragment)

    /**
     * 处理回退事件
     */
    override fun onBackPressedSupport() = supportDelegate.onBackPressedSupport()

    // The delegate sees each touch first; when it returns true the event counts as consumed and
    // the normal view dispatch is skipped.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean =
            supportDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev)

    override fun onCreateFragmentAnimator(): FragmentAnimator? = supportDelegate.onCreateFragmentAnimator()

    override fun getFragmentAnimator(): FragmentAnimator? = supportDelegate.getFragmentAnimator()


    override fun onBackPressed() = supportDelegate.onBackPressed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Delegate setup runs after super.onCreate, so the activity's own creation has finished
        // when the delegate reads the saved state.
        supportDelegate.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Teardown is the reverse of creation: the delegate is destroyed before the activity's own
        // onDestroy.
        supportDelegate.onDestroy()
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        supportDelegate.onPostCreate(savedInstanceState)
    }

    override fun getSupportDelegate(): SupportActivityDelegate = supportDelegate
}
