/*
 * Builds a tabbed screen: it applies a theme from the launching intent when one is given, creates
 * a TabUiImp host on the support fragment manager, and makes the host's root the content view.
 * Subclasses supply the floating-action-button callback.
 */
package ir.mimelin.android.ui.base.view

import android.os.Bundle
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.splitties.TabUiImp
import app.phone.ui.TabHost

abstract class BaseTabedActivity : BaseActivity() {
    lateinit var mUi: TabHost
    open val tabSelectListener: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?): Unit {
        super.onCreate(savedInstanceState)
        if (null != intent && intent.hasExtra("theme")) {
            setTheme(intent.getIntExtra("theme", R.style.AppThemeNight))
        }
        val manager = supportFragmentManager
        // The wrapper reads tabSelectListener on every tab change, so a subclass override is used
        // even though the host is built here.
        val tabSelectCallback = object : (Int) -> Unit {
            override fun invoke(p: Int) {
                tabSelectListener?.invoke(p)
            }
        }

        mUi = TabUiImp(this, true, manager, createTabActionCallback(), tabSelectCallback)
        setContentView(mUi.root)
    }

    abstract fun createTabActionCallback(): (FloatingActionButton, Int) -> Unit

}
