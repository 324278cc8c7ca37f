/*
 * Builds the shop screen's view tree in code and exposes it through ShopLayout. A vertical
 * contentLayout holding the app bar and a divider is pinned to the top of a root ConstraintLayout,
 * and the bottom navigation is pinned to its bottom. The fragment container fills the space
 * between them, and a divider lies along the navigation's top edge. The app bar's button opens
 * ShopActivity, and AppBarImageBuilder, run as createToolbar's setup, adds the shop icon.
 * Properties initialise in declaration order, so root must stay after every view it adds.
 */
package shop.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import app.phone.ui.ToolbarView
import app.phone.ui.createDividerView
import app.phone.ui.createToolbar
import app.util.dividerHeight
import app.util.hide
import app.views.existingOrNewId
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.self.ShopActivity
import layout.util.createLayoutParams
import splitties.views.dsl.material.R as MaterialR
import splitties.views.dsl.core.viewFactory
import splitties.views.dsl.core.wrapCtxIfNeeded
import app.util.iconSize
import app.util.setBackgroundDrawableRes
import app.theme.ThemedContext
import splitties.views.dsl.material.styles.BottomNavigationViewStyles

class ShopScreenLayout(ctx: Context) : ShopLayout {

    override val context = ctx

    /**
     * Below, only this object's context is read, as the base context for the bottom navigation's
     * style.
     */
    val toolbar = ThemedContext(context)

    /**
     * The click handler starts ShopActivity only when context is an Activity; from any other
     * context the click does nothing.
     */
    val appBar = createToolbar(
            R.string.shop_toolbar_title,
            navigationIconRes = R.drawable.ic_close,
            buttonClickListener = { item ->
                when (context) {
                    is Activity -> {

                        val intent = Intent(context, ShopActivity::class.java)

                        // putExtra returns the same intent, so the launch inside also sends it
                        // with the idType extra already set.
                        intent.putExtra("idType", "transaction_id").also {
                            context.startActivity(intent)
                        }
                    }
                }
            },
            setup = AppBarImageBuilder
    )

    /**
     * Top block of the screen, whose bottom edge is the top constraint of fragmentContainer.
     * Children stack in add order: the app bar first, then a full-width divider of dividerHeight.
     */
    val contentLayout = LinearLayout(context.wrapCtxIfNeeded(0)).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL

        hide()
        addView(appBar.root,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(createDividerView(),
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dividerHeight()))
    }

    override val bottomNavigation: BottomNavigationView = BottomNavigationView(
            BottomNavigationViewStyles(toolbar.context).ctx.wrapCtxIfNeeded(0),
            null,
            MaterialR.attr.Widget_MaterialComponents_BottomNavigationView
    ).apply {
        id = View.NO_ID
        tag = "bottomNavigationView"
        // always show item labels
        labelVisibilityMode = 1
        // State sets are matched in order, so unchecked items take the first color and checked
        // items the second; text and icons share this list.
        val colors = ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
                intArrayOf(ContextCompat.getColor(context, 2131099809), ContextCompat.getColor(context, 2131099851))
        )
        // Multiplying by 0f makes the elevation zero whatever the screen density.
        elevation = context.resources.displayMetrics.density * 0f
        itemTextColor = colors
        itemIconTintList = colors
        itemRippleColor = ContextCompat.getColorStateList(context, 2131099852)
    }

    override val fragmentContainer: FragmentContainerView = FragmentContainerView(context).apply {
        id = R.id.fragmentContainer
    }

    /**
     * Children are placed only through constraints; a width or height of 0 means match
     * constraints, so each view spans the edges it is tied to.
     */
    override val root: ConstraintLayout = ConstraintLayout(context.wrapCtxIfNeeded(0)).apply {
        id = View.NO_ID
        val sdkInt = Build.VERSION.SDK_INT


        // contentLayout spans start to end at the top with its own height.
        addView(contentLayout, createLayoutParams(0, 0).apply {
            width = 0
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            val savedTopMargin = topMargin
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = savedTopMargin
            // Each margin is read before its constraint is set and written back after it; from API
            // 17 the relative marginStart and marginEnd are used, below that leftMargin and
            // rightMargin.
            val savedMarginStart = if (sdkInt >= 17) marginStart else leftMargin
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            if (sdkInt >= 17) marginStart = savedMarginStart else leftMargin = savedMarginStart
            val savedMarginEnd = if (sdkInt >= 17) marginEnd else rightMargin
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            if (sdkInt >= 17) marginEnd = savedMarginEnd else rightMargin = savedMarginEnd
            // validate() resolves the constraints just set before the view is added.
            validate()
        })


        // The bottom navigation spans start to end along the bottom edge with its own height.
        addView(bottomNavigation, createLayoutParams(0, 0).apply {
            width = 0
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            val savedBottomMargin = bottomMargin
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            bottomMargin = savedBottomMargin
            val savedMarginStart = if (sdkInt >= 17) marginStart else leftMargin
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            if (sdkInt >= 17) marginStart = savedMarginStart else leftMargin = savedMarginStart
            val savedMarginEnd = if (sdkInt >= 17) marginEnd else rightMargin
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            if (sdkInt >= 17) marginEnd = savedMarginEnd else rightMargin = savedMarginEnd
            validate()
        })

        // Its top is tied to the navigation's top, so this full-width line overlays the
        // navigation's upper edge instead of sitting above it.
        val divider = createDividerView()
        addView(divider, createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dividerHeight()).apply {
            val savedTopMargin = topMargin
            val savedGoneTopMargin = goneTopMargin
            // bottomNavigation was given View.NO_ID, so the constraint names whatever id
            // existingOrNewId returns for it; fragmentContainer uses that id again.
            topToTop = bottomNavigation.existingOrNewId()
            topMargin = savedTopMargin
            goneTopMargin = savedGoneTopMargin
            validate()
        })

        // With a size of 0 by 0 and ties to contentLayout's bottom and bottomNavigation's top, the
        // container fills exactly the gap between them.
        addView(fragmentContainer, createLayoutParams(0, 0).apply {
            val savedTopMargin = topMargin
            val savedGoneTopMargin = goneTopMargin
            // goneTopMargin is kept as well, so the top spacing stays defined if contentLayout is
            // gone.
            topToBottom = contentLayout.existingOrNewId()
            topMargin = savedTopMargin
            goneTopMargin = savedGoneTopMargin
            val savedMarginStart = if (sdkInt >= 17) marginStart else leftMargin
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            if (sdkInt >= 17) marginStart = savedMarginStart else leftMargin = savedMarginStart
            val savedMarginEnd = if (sdkInt >= 17) marginEnd else rightMargin
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            if (sdkInt >= 17) marginEnd = savedMarginEnd else rightMargin = savedMarginEnd
            val savedBottomMargin = bottomMargin
            val savedGoneBottomMargin = goneBottomMargin
            // goneBottomMargin is kept so the bottom spacing stays defined if the navigation is
            // gone.
            bottomToTop = bottomNavigation.existingOrNewId()
            bottomMargin = savedBottomMargin
            goneBottomMargin = savedGoneBottomMargin
            validate()
        })

    }

    /**
     * Puts a centred shop icon into the toolbar's empty app bar layout and then shows the toolbar.
     */
    object AppBarImageBuilder : (ToolbarView) -> Unit {
        override fun invoke(appBarLayoutUi: ToolbarView) {
            val container = appBarLayoutUi.emptyAppBarLayout
            val context = appBarLayoutUi.context
            val imageView = context.viewFactory(ImageView::class.java, context.wrapCtxIfNeeded(0)).apply {
                id = View.NO_ID
            }

            imageView.setBackgroundDrawableRes(R.drawable.bg_shop_icon)

            val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // unspecified gravity
                gravity = -1
                // Width and height are both set to iconSize(), replacing the WRAP_CONTENT passed
                // to the constructor, and gravity ends as CENTER because the later assignment
                // replaces -1.
                width = iconSize()
                height = iconSize()
                gravity = Gravity.CENTER
            }
            container.addView(imageView, params)

            // The toolbar is shown only after the icon is attached to its container.
            appBarLayoutUi.setToolbarShown(true)
        }
    }
}
