/*
 * Builds a fixed card layout for one entry: a header with an image at the top end and a title and
 * description stacked beside it, a thin divider, two label/value columns side by side, and a final
 * label/value pair at the end edge. Every child view is created in init and exposed through a
 * lateinit field, so callers construct the item first and then fill texts and images through those
 * fields. Positions come from one ConstraintSet built after all children are added to an inner
 * ConstraintLayout. That layout sits inside a rounded MaterialCardView, which is the only child of
 * this vertical LinearLayout.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import com.google.android.material.card.MaterialCardView
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.ui.inquiry.LayoutParamsHelper.layoutParamsFrame
import app.ui.inquiry.LayoutParamsHelper.layoutParamsFrameFloat
import app.ui.inquiry.LayoutParamsHelper.linearParamsWithMargins
import app.ui.inquiry.LayoutParamsHelper.matchParent
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import app.util.resolveColor
import app.util.setBackgroundColorRes
import app.util.startMargin

class CarCertificateItem(context: Context) : LinearLayout(context) {

    /**
     * Header texts placed to the start side of imageView, with txtTitle on top and txtDescript
     * directly below it.
     */
    lateinit var txtTitle: HSTextView
    lateinit var txtDescript: HSTextView

    /**
     * Labels of the two columns under the divider; each matching Value view is centered beneath
     * its label.
     */
    lateinit var txtTitleLeft: HSTextView
    lateinit var txtTitleLeftValue: HSTextView
    lateinit var txtTitleRight: HSTextView
    lateinit var txtTitleRightValue: HSTextView

    /**
     * Bottom label/value pair pinned to the end edge; the value view holds the only bottom
     * constraint, so it closes the card's height.
     */
    lateinit var txtTitleDescript: HSTextView
    lateinit var txtTitleDescriptValue: HSTextView

    lateinit var imageView: ImageView

    /**
     * Thin line between the header and the two columns.
     */
    lateinit var divider: DividerView

    init {
        setBackgroundColorRes(R.color.backgroundColor)
        // Vertical orientation, though the card added at the end of init is the only child.
        orientation = VERTICAL

        /*--------- Parent CardView ---------*/
        MaterialCardView(context).apply {
            // The card color differs from the outer backgroundColor and elevation is 0, so the
            // card shows no shadow and is set apart only by color and its rounded corners.
            setCardBackgroundColor(resolveColor(R.color.windowBackground))
            radius = pxFromIntAsFloat(12)
            cardElevation = 0f
            // Views
            txtTitle = HSTextView(context, R.font.regular, color = R.color.textColor)
                .apply { id = View.generateViewId() }
            // Every child gets a generated id because ConstraintSet connects views only by id.
            // RIGHT gravity aligns the lines of a multi-line description to the right edge of its
            // own wrap_content box, whatever the layout direction.
            txtDescript = HSTextView(context, R.font.medium, 11F, R.color.textColor1)
                .apply { id = View.generateViewId() }.also {
                    it.gravity = Gravity.RIGHT
                }
            // items
            txtTitleLeft = HSTextView(context, R.font.bold, 12F, R.color.textColor)
                .apply { id = View.generateViewId() }
            txtTitleLeftValue = HSTextView(context, R.font.bold, 14F, R.color.textColor2)
                .apply { id = View.generateViewId() }
                .apply { startMargin(8.dpToPxCeilInt()) }

            txtTitleRight = HSTextView(context, R.font.bold, 12F, R.color.textColor)
                .apply { id = View.generateViewId() }
            txtTitleRightValue = HSTextView(context, R.font.bold, 14F, R.color.textColor)
                .apply { id = View.generateViewId() }
                .apply { startMargin(8.dpToPxCeilInt()) }

            txtTitleDescript = HSTextView(context, R.font.regular, 12F, R.color.textColor)
                .apply { id = View.generateViewId() }
            txtTitleDescriptValue = HSTextView(context, R.font.medium, 11F, R.color.textColor)
                .apply { id = View.generateViewId() }

            imageView = ImageView(context).apply { id = View.generateViewId() }
            divider = DividerView(context).apply { id = View.generateViewId() }

            addView(
                ConstraintLayout(context).apply layout@{
                    id = View.generateViewId()
                    // All children must be added before ConstraintSet.clone below, since clone
                    // copies only the children present at that moment; a view added later gets no
                    // constraints from applyTo.
                    addView(txtTitle, layoutParamsFrame(
                        wrapContent,
                        wrapContent
                    ))
                    addView(txtDescript, layoutParamsFrame(
                        wrapContent,
                        wrapContent
                    ))
                    addView(txtTitleLeft, layoutParamsFrame(
                        wrapContent,
                        wrapContent
                    ))
                    addView(txtTitleLeftValue, layoutParamsFrame(
                        wrapContent,
                        wrapContent
                    ))
                    addView(txtTitleRight, layoutParamsFrame(
                        wrapContent,
                        wrapContent
                    ))
                    addView(txtTitleRightValue, layoutParamsFrame(
                        wrapContent,
                        wrapContent
                    ))

                    addView(txtTitleDescript, layoutParamsFrame(
                        wrapContent,
                        wrapContent
                    ))
                    addView(txtTitleDescriptValue, layoutParamsFrame(
                        wrapContent,
                        wrapContent
                    ))

                    addView(imageView, layoutParamsFrame(
                        wrapContent,
                        wrapContent
                    ))
                    // The divider is matchParent wide and 0.5f high, and it gets only a top
                    // constraint.
                    addView(divider, layoutParamsFrameFloat(
                        matchParent,
                        0.5f
                    ))


                    ConstraintSet().apply {
                        // clone copies each child's current size and layout parameters into the
                        // set, so applyTo keeps the wrap_content and matchParent sizes given above
                        // while adding the connections.
                        clone(this@layout)

                        // The image is anchored top-end with 16dp top and 8dp end margins; both
                        // header texts chain off its start side.
                        connect(imageView.id, ConstraintSet.END, PARENT_ID, ConstraintSet.END)
                        connect(imageView.id, ConstraintSet.TOP, PARENT_ID, ConstraintSet.TOP)
                        setMargin(imageView.id, ConstraintSet.TOP, 16.dpToPxCeilInt())
                        setMargin(imageView.id, ConstraintSet.END, 8.dpToPxCeilInt())

                        /*title of logo*/
                        connect(txtTitle.id, ConstraintSet.END, imageView.id, ConstraintSet.START)
                        // The title uses a 14dp top margin against the image's 16dp, so the two
                        // tops are offset by 2dp.
                        connect(txtTitle.id, ConstraintSet.TOP, PARENT_ID, ConstraintSet.TOP)
                        setMargin(txtTitle.id, ConstraintSet.TOP, 14.dpToPxCeilInt())
                        setMargin(txtTitle.id, ConstraintSet.END, 8.dpToPxCeilInt())
                        /*descript of logo*/
                        connect(txtDescript.id, ConstraintSet.END, imageView.id, ConstraintSet.START)
                        connect(txtDescript.id, ConstraintSet.TOP, txtTitle.id, ConstraintSet.BOTTOM)
                        setMargin(txtDescript.id, ConstraintSet.TOP, 4.dpToPxCeilInt())
                        setMargin(txtDescript.id, ConstraintSet.END, 8.dpToPxCeilInt())

                        /*divider on top*/
                        connect(divider.id, ConstraintSet.TOP, txtDescript.id, ConstraintSet.BOTTOM)
                        // The divider hangs from txtDescript, not from imageView, so the image's
                        // height plays no part in placing it.
                        setMargin(divider.id, ConstraintSet.TOP, 16.dpToPxCeilInt())

                        /*txtTitleLeft*/
                        connect(txtTitleLeft.id, ConstraintSet.TOP, divider.id, ConstraintSet.BOTTOM)
                        // txtTitleLeft and txtTitleRight connect to each other in both directions
                        // between parent start and parent end, forming a horizontal chain. The 8dp
                        // end margin here and the 8dp start margin on txtTitleRight leave 16dp
                        // between them.
                        connect(txtTitleLeft.id, ConstraintSet.START, PARENT_ID, ConstraintSet.START)
                        connect(txtTitleLeft.id, ConstraintSet.END, txtTitleRight.id, ConstraintSet.START)
                        setMargin(txtTitleLeft.id, ConstraintSet.TOP, 8.dpToPxCeilInt())
                        setMargin(txtTitleLeft.id, ConstraintSet.END, 8.dpToPxCeilInt())
                        setHorizontalWeight(txtTitleLeft.id, 1f)

                        /*txtTitleRight*/
                        connect(txtTitleRight.id, ConstraintSet.TOP, divider.id, ConstraintSet.BOTTOM)
                        connect(txtTitleRight.id, ConstraintSet.END, PARENT_ID, ConstraintSet.END)
                        connect(txtTitleRight.id, ConstraintSet.START, txtTitleLeft.id, ConstraintSet.END)
                        setMargin(txtTitleRight.id, ConstraintSet.TOP, 8.dpToPxCeilInt())
                        setMargin(txtTitleRight.id, ConstraintSet.START, 8.dpToPxCeilInt())
                        setHorizontalWeight(txtTitleRight.id, 1f)

                        /*txtTitleLeftValue*/
                        connect(txtTitleLeftValue.id, ConstraintSet.TOP, txtTitleLeft.id, ConstraintSet.BOTTOM)
                        // Tying both horizontal sides to the label's edges centers the value under
                        // its label. A value wider than its label spills out evenly on both sides.
                        connect(txtTitleLeftValue.id, ConstraintSet.END, txtTitleLeft.id, ConstraintSet.END)
                        connect(txtTitleLeftValue.id, ConstraintSet.START, txtTitleLeft.id, ConstraintSet.START)
                        setMargin(txtTitleLeftValue.id, ConstraintSet.TOP, 8.dpToPxCeilInt())

                        /*txtTitleRightValue*/
                        connect(txtTitleRightValue.id, ConstraintSet.TOP, txtTitleRight.id, ConstraintSet.BOTTOM)
                        connect(txtTitleRightValue.id, ConstraintSet.START, txtTitleRight.id, ConstraintSet.START)
                        connect(txtTitleRightValue.id, ConstraintSet.END, txtTitleRight.id, ConstraintSet.END)
                        setMargin(txtTitleRightValue.id, ConstraintSet.TOP, 8.dpToPxCeilInt())


                        /*txtTitleDescript*/
                        connect(txtTitleDescript.id, ConstraintSet.END, PARENT_ID, ConstraintSet.END)
                        // Only txtTitleRightValue is used as the anchor, so this position ignores
                        // the height of the left column.
                        connect(txtTitleDescript.id, ConstraintSet.TOP, txtTitleRightValue.id, ConstraintSet.BOTTOM)
                        setMargin(txtTitleDescript.id, ConstraintSet.TOP, 16.dpToPxCeilInt())
                        setMargin(txtTitleDescript.id, ConstraintSet.END, 16.dpToPxCeilInt())
                        /*txtTitleDescript V*/
                        connect(txtTitleDescriptValue.id, ConstraintSet.END, PARENT_ID, ConstraintSet.END)
                        // This is the only bottom link to the parent, so the wrap_content height
                        // adds up as 14 + title + 4 + description + 16 + divider + 8 + right label
                        // + 8 + right value + 16 + label + 4 + value + 16 dp.
                        connect(txtTitleDescriptValue.id, ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM)
                        connect(txtTitleDescriptValue.id, ConstraintSet.TOP, txtTitleDescript.id, ConstraintSet.BOTTOM)
                        setMargin(txtTitleDescriptValue.id, ConstraintSet.TOP, 4.dpToPxCeilInt())
                        setMargin(txtTitleDescriptValue.id, ConstraintSet.END, 16.dpToPxCeilInt())
                        setMargin(txtTitleDescriptValue.id, ConstraintSet.BOTTOM, 16.dpToPxCeilInt())

                        // applyTo writes the collected constraints back onto the children, so it
                        // must run after every connect and setMargin call.
                        applyTo(this@layout)
                    }
                },
                layoutParamsFrame(
                    matchParent,
                    wrapContent
                )
            )
        }.also {
            // The card fills the width and wraps its height; the margins 0, 12, 16, 12 are passed
            // as plain ints in the order the helper expects.
            addView(
                it,
                linearParamsWithMargins(
                    matchParent.toFloat(),
                    wrapContent.toFloat(),
                    0,
                    12,
                    16,
                    12
                )
            )
        }
    }
}
