/*
 * Builds a screen frame from MotionToolbarBinding: a toolbar with a back icon, a tab strip and a
 * paging area, all in the theme's primary color. Everything is assembled once during construction.
 * The tab layout and the pager are created in code and added into frames that the inflated layout
 * provides, with a gradient shadow laid over the pager's top edge. The toolbar, tabs, pager and
 * their frames are exposed as lateinit properties, so callers can fill in the pages and tab
 * titles.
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
import com.google.android.material.tabs.TabLayout
import app.binding.MotionToolbarBinding
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.widget.CustomTabLayout
import ir.mimelin.android.widget.CustomToolbar
import app.ui.inquiry.LayoutParamsHelper

class TabedActivityView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MotionLayout(mContext, attrs, defStyleAttr) {

    lateinit var mToolbar: CustomToolbar
    lateinit var mTabLayout: CustomTabLayout
    lateinit var mTabLayoutFrame: FrameLayout
    lateinit var mViewPager: ViewPager
    lateinit var mViewPagerFrame: FrameLayout
    lateinit var ivBack: ImageView

    init {
        init()
    }

    private fun init() {
        val inflater =
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflates straight into this MotionLayout, so the binding's views become its children.
        val binding = MotionToolbarBinding.inflate(inflater, this, true)
        mToolbar = binding.mToolbar
        ivBack = binding.ivBack

        // Resolve the theme's primary color
        val typedValue = TypedValue()
        // Looks up colorPrimary in the context's theme; if the attribute is missing, the color
        // falls back to 0, which is transparent.
        val a = mContext.obtainStyledAttributes(typedValue.data, intArrayOf(com.yalantis.ucrop.R.attr.colorPrimary))
        val color = a.getColor(0, 0)
        // The TypedArray has to be recycled once the color has been read.
        a.recycle()

        binding.root.setBackgroundColor(color)
        // The toolbar casts no shadow, so it and the tab strip below read as one colored band.
        mToolbar.elevation = 0f
        mToolbar.setBackgroundColor(color)
        mTabLayout = CustomTabLayout(mContext).apply {
            // Tabs share the strip's width rather than sizing to their labels.
            tabGravity = TabLayout.GRAVITY_FILL
            setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM)
        }
        mTabLayout.background = ColorDrawable(color)
        mTabLayout.setSelectedTabIndicatorColor(mContext.getColorCompat(R.color.white))

        // The tab layout is anchored to the bottom of its frame, and the frame adds 4dp of padding
        // on each side.
        val tabLayoutParams = LayoutParamsHelper.frameParamsGravity(
            LayoutParamsHelper.getMatchParent(),
            40,
            Gravity.BOTTOM
        )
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
        // Fragment-backed pager adapters need the ViewPager to have an id to tag and restore their
        // pages; TabedView uses the same id.
        mViewPager.id = R.id.vertical_viewpager_id
        mToolbar.setIcon(R.drawable.ic_arrow_back_black_24dp)
        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // tabs does not rebuild them.
        mViewPager.offscreenPageLimit = 3
        val viewPagerFrame: FrameLayout = binding.mViewPagerFrame
        // Gradient shadow that FIT_XY stretches across a 4dp strip at the top of the pager frame.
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
        // Added after the pager and then brought to front, so it stays above the pages.
        viewPagerShadow.bringToFront()
        mViewPagerFrame = viewPagerFrame
    }
}
