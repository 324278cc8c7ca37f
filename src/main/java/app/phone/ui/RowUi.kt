package app.phone.ui

import android.content.Context
import android.widget.LinearLayout
import splitties.views.dsl.core.Ui

/** A horizontal row built in code. */
interface RowUi : Ui

class RowUiImpl(override val ctx: Context) : RowUi {
    override val root = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL }
}
