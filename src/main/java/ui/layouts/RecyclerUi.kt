/*
 * Banner UI whose content is a RecyclerView exposed as list.
 */
package ui.layouts

import androidx.recyclerview.widget.RecyclerView
import app.views.BannerUi

interface RecyclerUi : BannerUi {
    val list: RecyclerView
}
