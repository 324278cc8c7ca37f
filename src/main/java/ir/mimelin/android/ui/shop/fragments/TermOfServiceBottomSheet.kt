/*
 * Shows a bottom sheet with a scrolling list of terms-of-service entries, each a title above a
 * description, followed by a divider and a full-width accept button that closes the sheet. Callers
 * pass the entries through withItems, which copies them into the sheet's own list; the inner
 * TermsAdapter reads that list directly. onCreateView builds the whole layout in code and stores
 * the RecyclerView in rv. onViewCreated then attaches the layout manager and adapter, so it relies
 * on onCreateView having run first.
 */
package ir.mimelin.android.ui.shop.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.text.LineBreaker
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.phone.ui.createDividerView
import app.util.FontUtils
import app.util.getDividerHeight
import app.util.setBackgroundDrawableRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.TermsOfServicesItem
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.dsl.recyclerview.recyclerView

class TermOfServiceBottomSheet : BottomSheetDialogFragment() {

    /**
     * Assigned inside onCreateView and read in onViewCreated; reading it before onCreateView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var rv: RecyclerView

    /**
     * Backing list for TermsAdapter, which uses its size as the item count, so an empty list shows
     * no rows.
     */
    private val items = mutableListOf<TermsOfServicesItem>()

    /**
     * The view argument is not used; any click only dismisses the sheet.
     */
    private fun dismissOnClick(v: View) {
        this.dismiss()
    }

    /**
     * Replaces rather than appends: clear then addAll. Later edits to the caller's list do not
     * reach the sheet. It returns this so it can be chained before show; calling it after the
     * adapter is attached sends no change notification.
     */
    fun withItems(items: List<TermsOfServicesItem>): TermOfServiceBottomSheet {
        this.items.clear()
        this.items.addAll(items)
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        return requireActivity().verticalLayout {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setBackgroundDrawableRes(R.drawable.white_round_top_corner)
            rv = recyclerView()
            // Width -1 is MATCH_PARENT. Height 0 with weight 1 gives the list whatever height is
            // left after the divider and button, so the button stays on screen however long the
            // list is.
            addView(rv, LinearLayout.LayoutParams(-1, 0).apply {
                topMargin = dip(24)
                weight = 1f
            })
            addView(
                context.createDividerView(),
                LinearLayout.LayoutParams(-1, context.getDividerHeight())
            )
            addView(MaterialComponentsStyles(context).button.unelevated {
                setIconTintResource(R.color.colorPrimary)
                typeface = ResourcesCompat.getFont(context, R.font.shabnam)
                // The same dimension sets both the corner radius and the button height below.
                val radius = resources.getDimension(R.dimen.input_edit_text_height).toInt()
                textSize = 14f
                setText(R.string.accept_term_of_service)
                setTextColor(
                    color(R.color.themeSnackBarTextColor)
                )
                // Zeroing the insets makes the visible background fill the height set below.
                insetTop = 0
                insetBottom = 0
                setRippleColorResource(R.color.md_white_1000_10)
                cornerRadius = radius
                setHeight(resources.getDimension(R.dimen.input_edit_text_height).toInt())
                // The first matching state wins: an enabled button uses colorPrimary and a
                // disabled one uses colorLine.
                backgroundTintList = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_enabled),
                        intArrayOf(-android.R.attr.state_enabled)
                    ),
                    intArrayOf(
                        ContextCompat.getColor(context, R.color.colorPrimary),
                        ContextCompat.getColor(context, R.color.colorLine)
                    )
                )
                setOnClickListener { dismissOnClick(it) }
            }, LinearLayout.LayoutParams(-1, -2).apply {
                horizontalMargin = dip(16)
                topMargin = dip(16)
                bottomMargin = dip(24)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rv.run {
            layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
            adapter = TermsAdapter()
        }
    }

    /**
     * Inner class, so it reads the enclosing sheet's items list with no copy of its own.
     */
    inner class TermsAdapter : RecyclerView.Adapter<TermsAdapter.TermsViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TermsViewHolder {
            return TermsViewHolder(ItemView(parent.context))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: TermsViewHolder, position: Int) {
            // position runs from 0 to items.size - 1, as bounded by getItemCount.
            holder.bind(items[position])
        }


        inner class TermsViewHolder(private val mItemView: ItemView) :
            RecyclerView.ViewHolder(mItemView) {
            fun bind(data: TermsOfServicesItem) {
                mItemView.run {
                    tvTitle.text = data.getTitle()
                    tvDescription.text = data.getDescription()
                    // Set on every bind, so each row fills the list width and wraps its content
                    // height.
                    layoutParams = ViewGroup.LayoutParams(-1, -2)
                }
            }
        }


        /**
         * A vertical row, right-to-left, with the title above the description. Both have 16dp side
         * margins.
         */
        inner class ItemView(context: Context) : LinearLayout(context) {

            val tvTitle: TextView = textView {
                typeface = FontUtils.getBoldFont(context)
                textSize = 14f
                setTextColor(color(R.color.black_90))
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }
            val tvDescription: TextView = textView {
                typeface = FontUtils.getRegularFont(context)
                textSize = 12f
                setTextColor(color(R.color.black_70))
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                // Inter-word justification exists only from API 29 (Q). On older devices the
                // description is start-aligned and not justified.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    justificationMode = LineBreaker.JUSTIFICATION_MODE_INTER_WORD
                }
            }

            /**
             * Runs after the property initializers above, so tvTitle and tvDescription already
             * exist when they are added.
             */
            init {
                layoutDirection = LinearLayout.LAYOUT_DIRECTION_RTL
                orientation = LinearLayout.VERTICAL
                addView(
                    tvTitle, LinearLayout.LayoutParams(-1, -2).apply {
                        horizontalMargin = dip(16)
                        topMargin = dip(16)
                    }
                )
                addView(
                    tvDescription, LinearLayout.LayoutParams(-1, -2).apply {
                        horizontalMargin = dip(16)
                        topMargin = dip(8)
                    }
                )
            }
        }
    }
}
