/*
 * Inflates a RecyclerView layout that has scrollbars and makes it a vertical grid with three
 * columns laid out right to left. The list itself serves as the root view.
 */
package ui.layouts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.views.wrapContext
import splitties.views.dsl.recyclerview.R

class RecyclerListUi(ctx: Context) : RecyclerUi {

    override val context = ctx

    override val list = ((wrapContext(context, 0)
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.recyclerview_with_scrollbars, null, false) as RecyclerView).apply {
        layoutManager = GridLayoutManager(null, 3, RecyclerView.VERTICAL, false)
        // With RTL direction the grid fills each row starting from the right edge.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
    }

    override val root = list
}
