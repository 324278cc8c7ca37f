/*
 * A LinearLayout with no added behavior; @JvmOverloads generates the one- and two-argument
 * constructors used from code and XML.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

public class OperatorListLinearLayout @JvmOverloads constructor(context: Context,
                                                                attrs: AttributeSet? = null,
): LinearLayout(context, attrs) {

}
