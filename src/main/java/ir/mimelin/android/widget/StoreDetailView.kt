/*
 * Stacks a store's logo, title and description, all centered horizontally. setData copies the
 * store's fields into those three views.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import app.shop.model.Store
import app.ui.inquiry.LayoutParamsHelper
import app.util.loadImage
import ir.mimelin.android.R

/** A store's logo, name and description, one under the other. */
class StoreDetailView(context: Context) : LinearLayout(context) {
    private val logoView = ImageView(context)
    private val titleView = HSTextView(context, sizeSp = 16F, color = R.color.grey_90).apply { gravity = Gravity.CENTER_HORIZONTAL }
    private val descriptionView = HSTextView(context, color = R.color.grey_30).apply { gravity = Gravity.CENTER_HORIZONTAL }

    init {
        orientation = VERTICAL
        // The logo has a fixed 64 by 64 size, while the two texts span the full width.
        addView(logoView, LayoutParamsHelper.linearGravityParamsWithMargins(64, 64, Gravity.CENTER_HORIZONTAL, 8, 12, 8))
        addView(titleView, LayoutParamsHelper.linearGravityParamsWithMargins(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent, Gravity.CENTER_HORIZONTAL, 16, 8, 16))
        addView(descriptionView, LayoutParamsHelper.linearGravityParamsWithMargins(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent, Gravity.CENTER_HORIZONTAL, 16, 8, 16, 12))
    }

    fun setData(store: Store) {
        // With no icon, the logo view is left as it is and keeps any image it showed before.
        store.icon?.let { logoView.loadImage(context, it) }
        titleView.text = store.title
        descriptionView.text = store.description
    }
}
