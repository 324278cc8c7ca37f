package ir.mimelin.android.ui.base.view

import android.os.Bundle
import android.view.MotionEvent
import km.b_2
import km.c_2
import km.d_2
import km.f
import me.yokeyword.fragmentation.anim.FragmentAnimator

abstract class BaseFragmentationActivity : BaseActivity(),
        b_2
{

    // @JvmField lets Java code read the delegate as a plain field, with no getter.
    @JvmField
    val supportDelegate = d_2(this)

    /**
     * 获取栈内的fragment对象
     */
    fun <T : c_2> findFragment(fragmentClass: Class<T>): T =
            f.b(supportFragmentManager, fragmentClass)

    fun getTopFragment2(): c_2 = f.i(supportFragmentManager)

    fun loadRootFragment(containerId: Int, toFragment: c_2) =
            supportDelegate.j(containerId, toFragment)

    open fun setFragmentAnimator(fragmentAnimator: FragmentAnimator?) =
            supportDelegate.s(fragmentAnimator)

    fun startFragment(toFragment: c_2) = supportDelegate.t(toFragment)

    /**
     * 处理回退事件
     */
    override fun l() = supportDelegate.m()

    // The delegate sees each touch first, and true from it skips normal dispatch.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean =
            supportDelegate.d(ev) || super.dispatchTouchEvent(ev)

    override fun n(): FragmentAnimator? = supportDelegate.o()

    override fun n3(): FragmentAnimator? = supportDelegate.f()


    // Back presses go only to the delegate, and the default handling is never called here.
    override fun onBackPressed() = supportDelegate.l()

    // super runs before the delegate here and in onPostCreate, but after it in onDestroy.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportDelegate.n(savedInstanceState)
    }

    override fun onDestroy() {
        supportDelegate.p()
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        supportDelegate.q(savedInstanceState)
    }

    override fun u(): d_2 = supportDelegate
}
