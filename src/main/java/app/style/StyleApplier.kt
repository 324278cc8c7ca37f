package app.style

import android.view.View
import androidx.annotation.StyleRes
import androidx.annotation.UiThread

@UiThread
internal abstract class StyleApplier<P, V : View>(
    val owner: P,
    val view: V
) {

    /**
     * Note the order: b() becomes owner and a() becomes view.
     */
    constructor(pair: x.b_2<out P, out V>) : this(
        pair.b(),
        pair.a()
    )

    var listener: StyleApplierListener? = null

    fun applyStyleRes(@StyleRes styleRes: Int) = apply(y.a_2(styleRes))

    /**
     * beforeApply runs only when style.b() is true; nothing else happens unless getStyleRes
     * returns an array.
     */
    open fun apply(style: y.b_2) {
        if (style.b()) beforeApply(style)
        getStyleRes()?.let { res ->
            val attrs = style.a(view.context, res)
            beforeBind(style, attrs)
            // When a listener is set it takes over and afterApply is skipped.
            listener?.onApply(view, style, res, getDefaultStyleRes(), attrs)
                ?: afterApply(style, attrs)
            // Runs last, after both callbacks in either branch are done with attrs.
            attrs.m()
        }
    }

    open fun beforeApply(style: y.b_2) = Unit

    open fun getStyleRes(): IntArray? = null

    open fun getDefaultStyleRes(): IntArray? = null

    open fun afterApply(style: y.b_2, attrs: z.b_2) = Unit

    open fun beforeBind(style: y.b_2, attrs: z.b_2) = Unit

    /**
     * Equal when the concrete class, owner and view all match; hashCode uses the same owner and
     * view.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as StyleApplier<*, *>
        if (owner != other.owner) return false
        if (view != other.view) return false
        return true
    }

    override fun hashCode(): Int {
        var result = owner?.hashCode() ?: 0
        result = 31 * result + view.hashCode()
        return result
    }

    interface StyleApplierListener {
        fun onApply(
            view: View,
            style: y.b_2,
            styleRes: IntArray,
            defaultStyleRes: IntArray?,
            a: z.b_2
        )
    }

}
