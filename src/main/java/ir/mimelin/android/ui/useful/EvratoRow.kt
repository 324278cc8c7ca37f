/*
 * Builds a rounded card entirely in code: a right-aligned header holding a title and an initially
 * hidden icon, above a horizontal RecyclerView. Callers set the title, icon and colours directly
 * on the header views, and click listeners are stored on the adapter field. Each item setter
 * installs a reversed horizontal layout manager at once, then posts the rest so that it runs once
 * the content layout has a measured width. That width is handed to the adapter before the items,
 * and only then is the adapter attached to the list.
 */
package ir.mimelin.android.ui.useful

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.EvratoRowItemModel
import charity.Charity
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import ir.mimelin.android.widget.HSTextView
import app.showcase.EvratoAdapter
import app.util.hide
import app.util.loadImageNoPlaceholder
import app.util.setTintColorRes
import app.util.show

/**
 * Card with a header row (title and an optional icon) above a horizontal list filled by
 * EvratoAdapter.
 */
@SuppressLint("ViewConstructor")
class EvratoRow(context: Context) : CardView(context) {

    /**
     * This adapter receives the listeners and the items. The RecyclerView holds a separate, empty
     * EvratoAdapter until a setRecycler call swaps this one in.
     */
    val adapter = EvratoAdapter()

    /**
     * Public and assigned in init, so it is ready once the constructor returns and callers may
     * style it directly.
     */
    lateinit var titleView: HSTextView
    private lateinit var iconView: ImageView
    private lateinit var headerLayout: LinearLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var contentLayout: LinearLayout
    /**
     * Stays -1 until the first posted item setter runs; afterwards it holds contentLayout's
     * measured width in pixels.
     */
    var parentWidth = -1

    init {
        // A corner radius of 16, converted to pixels as a float.
        radius = 16.pxFromIntAsFloat()

        contentLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL

            headerLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                // Right gravity packs the children at the right edge; the title is added first, so
                // the icon ends up rightmost.
                gravity = Gravity.RIGHT

                titleView = HSTextView(
                    context,
                    R.font.main,
                    16f,
                    R.color.colorTextDescription
                )

                iconView = ImageView(context).apply {
                    scaleType = ImageView.ScaleType.FIT_XY
                    // Stays hidden until setIcon with a resource id shows it.
                    hide()
                }

                addView(
                    titleView,
                    LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = 8.dpToPxCeilInt()
                        rightMargin = 8.dpToPxCeilInt()
                    }
                )

                addView(
                    iconView,
                    LinearLayout.LayoutParams(28.dpToPxCeilInt(), 28.dpToPxCeilInt()).apply {
                        topMargin = 8.dpToPxCeilInt()
                        rightMargin = 16.dpToPxCeilInt()
                    }
                )
            }

            recyclerView = RecyclerView(context).apply {
                adapter = EvratoAdapter()
                clipToPadding = false
            }

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and
            // wraps its height.
            addView(headerLayout, LinearLayout.LayoutParams(-1, -2))
            addView(
                recyclerView, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = 8.dpToPxCeilInt()
                    bottomMargin = 8.dpToPxCeilInt()
                }
            )
        }

        addView(contentLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -1))
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    @SuppressLint("CheckResult")
    fun setIcon(@DrawableRes iconResId: Int) {
        iconView.setImageDrawable(context.getDrawableCompat(iconResId))
        iconView.show()
    }

    fun setIconColor(@ColorRes color: Int) {
        iconView.setTintColorRes(color)
    }

    fun setTitleColor(@ColorRes colorResId: Int) {
        titleView.setTextColor(context.getColorCompat(colorResId))
    }

    fun setOnItemClickListener(function: (EvratoRowItemModel?) -> Unit) {
        // Stored on the adapter field, not on the placeholder adapter the RecyclerView holds
        // before an item setter runs.
        adapter.rowClickListener = function
    }

    fun setOnCharityItemClickListener(function: (Charity?) -> Unit) {
        adapter.charityClickListener = function
    }

    fun setRecyclerItems(rowItems: ArrayList<EvratoRowItemModel>) {
        // reverseLayout is true, so the first item sits at the right end of the row.
        recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        // Deferred through post so the block runs after the pending layout pass; read earlier,
        // measuredWidth could still be 0. The width is set before the items so the adapter already
        // has it when it binds them.
        contentLayout.post {
            parentWidth = contentLayout.measuredWidth
            adapter.containerWidth = parentWidth
            adapter.setEvratoItems(rowItems)
            // Swaps out the empty placeholder adapter; until this runs, the items stored above are
            // not shown.
            recyclerView.adapter = adapter
        }
    }

    /**
     * Same sequence as setRecyclerItems, but passes charity entries to the adapter.
     */
    fun setRecyclerCharityItems(rowItems: ArrayList<Charity>) {
        recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        contentLayout.post {
            parentWidth = contentLayout.measuredWidth
            adapter.containerWidth = parentWidth
            adapter.setCharityItems(rowItems)
            recyclerView.adapter = adapter
        }
    }

    /**
     * Unlike the resource overload, this does not call show, so the icon stays hidden unless
     * setIcon with a resource id has already shown it.
     */
    fun setIcon(iconUrl: String) {
        iconView.loadImageNoPlaceholder(context, iconUrl)
    }
}
