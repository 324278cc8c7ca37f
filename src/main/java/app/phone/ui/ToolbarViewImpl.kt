/*
 * Builds an app bar entirely in code. Its content is a MaterialToolbar holding a centred title, an
 * optional navigation button and a row of action icons, followed by an empty placeholder sized to
 * the action bar. All construction happens in the init block, which assigns the lateinit views
 * there; navigationIcon is assigned only when a navigation icon is given. The setters can
 * therefore be called as soon as the object exists. The app bar is exposed as root, and
 * setToolbarShown swaps which of the toolbar and the placeholder is visible, keeping toolbarShown
 * in step.
 */
package app.phone.ui

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.views.ViewFactory
import app.util.ColorResolver
import app.util.FontUtils
import app.util.hide
import app.util.setVisibleOrHidden
import app.util.show
import app.views.centerText
import app.util.ViewBackgroundUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

/**
 * Apart from context and offsetChangedListener, the constructor arguments are used only inside
 * init; offsetChangedListener stays a property and receives every vertical offset the app bar
 * reports.
 */
class ToolbarViewImpl(
    override val context: Context,
    @StringRes titleRes: Int,
    @DrawableRes navigationIconRes: Int?,
    navigationClickListener: ((View) -> Unit)?,
    @DrawableRes buttonIconRes: Int?,
    buttonClickListener: ((View) -> Unit)?,
    val offsetChangedListener: ((Int) -> Unit)?
) : ToolbarView {

    override lateinit var materialToolbar: MaterialToolbar

    override lateinit var actionIconsLayout: LinearLayout

    override lateinit var emptyAppBarLayout: FrameLayout

    private lateinit var tvTitle: TextView
    /**
     * Assigned only when navigationIconRes is non-null; showNavigationIcon reads it, and reading
     * an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var navigationIcon: MaterialButton
    private lateinit var btn: MaterialButton
    private lateinit var appBarLayout: AppBarLayout
    /**
     * Holds the last value passed to setToolbarShown; true means the MaterialToolbar is hidden and
     * the placeholder shown.
     */
    var toolbarShown: Boolean = false
        private set

    init {
        // The outer bar is set to RTL, and children that set no direction of their own inherit it,
        // so the START and END gravities used below resolve against it.
        appBarLayout = ViewFactory.factoryFor(context).create<AppBarLayout>(
            AppBarLayout::class.java,
            ViewFactory.themedContext(context, themeResId = 0)
        ).apply {
            id = View.NO_ID
            ViewBackgroundUtils.setBackgroundRes(this, R.color.white)
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            // The elevation and outline properties exist only from API 21; clearing all three,
            // including the outline provider, leaves the bar without a shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                translationZ = 0.0f
                outlineProvider = null
                elevation = 0.0f
            }
            // Forwards each offset, 0 when fully expanded and negative while collapsing, to
            // offsetChangedListener; with a null listener nothing happens.
            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                offsetChangedListener?.invoke(verticalOffset)
            })
        }

        val llContent = ViewFactory.factoryFor(appBarLayout.context).create<MaterialToolbar>(
            MaterialToolbar::class.java,
            ViewFactory.themedContext(appBarLayout.context, themeResId = 0)
        ).apply {
            id = View.NO_ID
            tag = "ToolbarTag"
            // Zero insets let the frame span the toolbar's full width, so the title margins below
            // are measured from the toolbar's edges.
            setContentInsetsAbsolute(0, 0)
            materialToolbar = this
            val toolbarContext = ViewFactory.themedContext(context, themeResId = 0)
            val rlRoot = FrameLayout(toolbarContext).apply {
                id = View.NO_ID
                tvTitle = ViewFactory.factoryFor(context).create<TextView>(
                    TextView::class.java,
                    ViewFactory.themedContext(context, themeResId = 0)
                ).apply {
                    id = View.NO_ID
                    centerText()
                    typeface = FontUtils.getMediumFont(context)
                    // textSize is in sp; together with single line and END ellipsizing, a long
                    // title is cut with an ellipsis instead of wrapping.
                    textSize = 16.0f
                    setSingleLine()
                    ellipsize = TextUtils.TruncateAt.END
                    setTextColor(ColorResolver.resolve(context, R.color.textColor))
                    setText(titleRes)
                }
                addView(
                    tvTitle,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_VERTICAL
                    ).apply {
                        width = FrameLayout.LayoutParams.MATCH_PARENT
                        height = FrameLayout.LayoutParams.MATCH_PARENT
                        // The 56dp side margins equal a 16dp margin plus a 40dp button, so the
                        // title clears a button on either side; at density 2.0 that is 112px,
                        // matching 32px + 80px.
                        rightMargin = (context.resources.displayMetrics.density * 56).toInt()
                        leftMargin = (context.resources.displayMetrics.density * 56).toInt()
                    }
                )
                // Without a navigation icon no button is created and navigationIcon stays
                // unassigned.
                if (navigationIconRes != null) {
                    val btnToolbarLeft = this@ToolbarViewImpl.createIconButton(
                        navigationIconRes,
                        R.color.textColor,
                        (context.resources.displayMetrics.density * 16).toInt(),
                        android.R.color.transparent
                    )
                    this@ToolbarViewImpl.navigationIcon = btnToolbarLeft
                    // A null listener maps to setOnClickListener(null), so the button has no click
                    // handler.
                    btnToolbarLeft.setOnClickListener(navigationClickListener?.let { listener ->
                        View.OnClickListener { listener(it) }
                    })
                    addView(
                        btnToolbarLeft,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.START or Gravity.CENTER_VERTICAL
                        ).apply {
                            width = (context.resources.displayMetrics.density * 40).toInt()
                            height = (context.resources.displayMetrics.density * 40).toInt()
                            marginStart = (context.resources.displayMetrics.density * 16).toInt()
                        }
                    )
                }
                actionIconsLayout = LinearLayout(
                    ViewFactory.themedContext(context, themeResId = 0)
                ).apply {
                    id = R.id.layout_action_icons
                    // LTR keeps the icons in this horizontal row in insertion order from left to
                    // right, whatever direction the bar uses.
                    layoutDirection = View.LAYOUT_DIRECTION_LTR
                }
                addView(
                    actionIconsLayout,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.END or Gravity.CENTER_VERTICAL
                    ).apply {
                        width = FrameLayout.LayoutParams.WRAP_CONTENT
                        height = FrameLayout.LayoutParams.WRAP_CONTENT
                        marginStart = (context.resources.displayMetrics.density * 16).toInt()
                    }
                )
                // The icon falls back to ic_more_vert_black_24dp so the button always has an
                // image, but the button is visible only when buttonIconRes was given; setButton
                // can later change the icon and show it.
                val iconBtnRes = buttonIconRes ?: R.drawable.ic_more_vert_black_24dp
                val btnToolbarRight = this@ToolbarViewImpl.createIconButton(
                    iconBtnRes,
                    R.color.textColor,
                    (context.resources.displayMetrics.density * 16).toInt(),
                    android.R.color.transparent
                )
                btn = btnToolbarRight
                btnToolbarRight.setVisibleOrHidden(buttonIconRes != null)
                btnToolbarRight.setOnClickListener(buttonClickListener?.let { listener ->
                    View.OnClickListener { listener(it) }
                })
                actionIconsLayout.addView(
                    btnToolbarRight,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_VERTICAL
                    ).apply {
                        width = (context.resources.displayMetrics.density * 40).toInt()
                        height = (context.resources.displayMetrics.density * 40).toInt()
                    }
                )
            }
            addView(
                rlRoot,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    width = LinearLayout.LayoutParams.MATCH_PARENT
                    height = LinearLayout.LayoutParams.MATCH_PARENT
                }
            )
        }
        // Height of the empty app bar: the theme's action bar size, or 56dp when it is not set
        val tv = TypedValue()
        // complexToDimensionPixelSize turns the resolved dimension into whole pixels; in the
        // fallback case at density 2.625, 56 * 2.625 gives 147px.
        val statusBar = if (appBarLayout.context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, appBarLayout.resources.displayMetrics)
        } else {
            (56 * appBarLayout.context.resources.displayMetrics.density).toInt()
        }
        appBarLayout.addView(
            llContent,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                width = LinearLayout.LayoutParams.MATCH_PARENT
                height = LinearLayout.LayoutParams.MATCH_PARENT
            }
        )
        val emptyAppbarContext = ViewFactory.themedContext(appBarLayout.context, 0)
        emptyAppBarLayout = FrameLayout(emptyAppbarContext).apply {
            id = View.NO_ID
        }
        // -1 is MATCH_PARENT, so the placeholder takes the full width and the height computed
        // above.
        appBarLayout.addView(
            emptyAppBarLayout,
            LinearLayout.LayoutParams(-1, statusBar)
        )
        // toolbarShown is still false here because its initializer runs before this block, so this
        // always shows the toolbar and hides the placeholder.
        if (toolbarShown) {
            materialToolbar.hide()
            emptyAppBarLayout.show()
        } else {
            materialToolbar.show()
            emptyAppBarLayout.hide()
        }
    }

    override val root: AppBarLayout
        get() = appBarLayout

    override fun hideButton() {
        // Leaves the button GONE, the state that setButton checks before showing it again.
        btn.visibility = View.GONE
    }

    override fun setTitleColor(@ColorRes color: Int) {
        // The argument is a color resource id, resolved through the title's own context, not a
        // color value.
        tvTitle.setTextColor(ColorResolver.resolve(tvTitle.context, color))
    }

    override fun setButton(@DrawableRes icon: Int, listener: ((View) -> Unit)?) {
        // Only GONE triggers show(); the icon and listener are replaced in every case, and a null
        // listener clears the click handler.
        if (btn.visibility == View.GONE) {
            btn.show()
        }
        btn.setIconResource(icon)
        btn.setOnClickListener(listener?.let { clickListener ->
            View.OnClickListener { clickListener(it) }
        })
    }

    override fun setTitle(title: String) {
        tvTitle.setText(title)
    }

    /**
     * true hides the MaterialToolbar and shows the empty placeholder, and false restores the
     * toolbar; the flag is updated after the views.
     */
    override fun setToolbarShown(shown: Boolean) {
        if (shown) {
            materialToolbar.hide()
            emptyAppBarLayout.show()
        } else {
            materialToolbar.show()
            emptyAppBarLayout.hide()
        }
        toolbarShown = shown
    }

    override fun showNavigationIcon() {
        // The constructor must have received a navigation icon; otherwise navigationIcon is
        // unassigned and this call throws.
        navigationIcon.show()
    }
}
