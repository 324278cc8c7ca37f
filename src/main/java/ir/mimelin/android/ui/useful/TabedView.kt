/*
 * Builds the same tab-and-pager layout as TabedActivityView, but without a toolbar. It inflates
 * TabedViewBinding and colors the root, the tab layout and the tab frame with the theme's primary
 * color. It then places a CustomTabLayout and a ViewPager into the inflated frames. All work
 * happens in the constructor, and the exposed lateinit properties let callers attach the pager
 * adapter and link the tabs.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.binding.TabedViewBinding
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.widget.CustomTabLayout
import app.ui.inquiry.LayoutParamsHelper

class TabedView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MotionLayout(mContext, attrs, defStyleAttr) {

    lateinit var mTabLayout: CustomTabLayout
    lateinit var mTabLayoutFrame: FrameLayout
    lateinit var mViewPager: ViewPager
    lateinit var mViewPagerFrame: FrameLayout

    init {
        init()
    }

    private fun init() {
        val inflater =
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflates straight into this MotionLayout, so the binding's views become its children.
        val binding = TabedViewBinding.inflate(inflater, this, true)

        // Resolve the theme's primary color
        val typedValue = TypedValue()
        // Looks up colorPrimary in the context's theme, falling back to 0 (transparent) if the
        // attribute is missing; the TypedArray is recycled right after.
        val a = mContext.obtainStyledAttributes(typedValue.data, intArrayOf(com.yalantis.ucrop.R.attr.colorPrimary))
        val color = a.getColor(0, 0)
        a.recycle()

        binding.root.setBackgroundColor(color)
        mTabLayout = CustomTabLayout(mContext)
        mTabLayout.background = ColorDrawable(color)
        mTabLayout.setSelectedTabIndicatorColor(mContext.getColorCompat(R.color.white))

        // Unlike in the toolbar variant, the tab layout fills its frame in both directions and has
        // no gravity set.
        val tabLayoutParams = LayoutParamsHelper.frameParams(LayoutParamsHelper.getMatchParent(), LayoutParamsHelper.getMatchParent().toFloat())
        val tabLayoutFrame: FrameLayout = binding.mTabLayoutFrame
        tabLayoutFrame.setPadding(
            4.dpToPxCeilInt(),
            0,
            4.dpToPxCeilInt(),
            0
        )
        tabLayoutFrame.background = ColorDrawable(color)
        tabLayoutFrame.addView(mTabLayout, tabLayoutParams)
        mTabLayoutFrame = tabLayoutFrame
        mViewPager = ViewPager(mContext)
        // Same id as in TabedActivityView; fragment-backed adapters need the pager to have one.
        mViewPager.id = R.id.vertical_viewpager_id
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.offscreenPageLimit = 3
        val viewPagerFrame: FrameLayout = binding.mViewPagerFrame
        val viewPagerShadow = ImageView(viewPagerFrame.context)
        viewPagerShadow.setImageDrawable(
            ContextCompat.getDrawable(
                viewPagerShadow.context,
                R.drawable.bottom_shadow_gradient
            )
        )
        viewPagerShadow.scaleType = ImageView.ScaleType.FIT_XY
        viewPagerFrame.addView(
            mViewPager,
            LayoutParamsHelper.frameParams(LayoutParamsHelper.getMatchParent(), LayoutParamsHelper.getMatchParent().toFloat())
        )
        viewPagerFrame.addView(
            viewPagerShadow,
            LayoutParamsHelper.frameParamsGravity(
                LayoutParamsHelper.getMatchParent(),
                4.dpToPxCeilInt(),
                Gravity.TOP
            )
        )
        // Keeps the 4dp top gradient above the pager's pages.
        viewPagerShadow.bringToFront()
        mViewPagerFrame = viewPagerFrame
    }
}
