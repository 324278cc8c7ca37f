// Stand-in for Splitties views-dsl-coordinatorlayout (splitties.views.dsl.coordinatorlayout), which no
// registry here serves: the CoordinatorLayout factory.
package splitties.views.dsl.coordinatorlayout

import android.content.Context
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.view

inline fun Context.coordinatorLayout(id: Int = View.NO_ID, initView: CoordinatorLayout.() -> Unit = {}) = view(id, 0, initView)
inline fun Ui.coordinatorLayout(id: Int = View.NO_ID, initView: CoordinatorLayout.() -> Unit = {}) = ctx.coordinatorLayout(id, initView)
