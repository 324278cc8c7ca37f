/*
 * An empty LinearLayout subclass that adds no child views, state or behaviour of its own.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.widget.LinearLayout

class FragmentContactsSelection(context: Context) : LinearLayout(context) {

}
