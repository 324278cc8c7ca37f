// Stand-in for Splitties views-dsl-recyclerview (splitties.views.dsl.recyclerview), which no registry
// here serves: the RecyclerView factory. Its R (layout recyclerview_with_scrollbars) is made by the build.
package splitties.views.dsl.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import splitties.views.dsl.core.view

inline fun Context.recyclerView(id: Int = View.NO_ID, initView: RecyclerView.() -> Unit = {}) = view(id, 0, initView)
inline fun View.recyclerView(id: Int = View.NO_ID, initView: RecyclerView.() -> Unit = {}) = context.recyclerView(id, initView)
