/*
 * Base for applying a Style to a view on the UI thread. apply obtains the subclass's attribute
 * array from the style and passes the result to beforeBind. It then hands the result to an
 * installed listener or, if none is set, to afterApply, and recycles it. Subclasses supply the
 * array and hooks by overriding the open methods, which default to nothing. Two appliers are equal
 * only when they share a class, an equal owner and an equal view.
 */
package app.style

import android.view.View
import androidx.annotation.StyleRes
import androidx.annotation.UiThread
import com.airbnb.paris.proxies.Proxy
import com.airbnb.paris.styles.ResourceStyle
import com.airbnb.paris.styles.Style
import com.airbnb.paris.typed_array_wrappers.TypedArrayWrapper

@UiThread
internal abstract class StyleApplier<P, V : View>(
    val owner: P,
    val view: V
) {

    /**
     * Note the order: proxy becomes owner and view becomes view.
     */
    constructor(pair: Proxy<out P, out V>) : this(
        pair.proxy,
        pair.view
    )

    var listener: StyleApplierListener? = null

    fun applyStyleRes(@StyleRes styleRes: Int) = apply(ResourceStyle(styleRes))

    /**
     * beforeApply runs only when style.shouldApplyParent is true; nothing else happens unless getStyleRes
     * returns an array.
     */
    open fun apply(style: Style) {
        if (style.shouldApplyParent) beforeApply(style)
        getStyleRes()?.let { res ->
            val attrs = style.obtainStyledAttributes(view.context, res)
            beforeBind(style, attrs)
            // onApply returns Unit, never null, so a set listener replaces afterApply completely;
            // afterApply runs only when listener is null.
            listener?.onApply(view, style, res, getDefaultStyleRes(), attrs)
                ?: afterApply(style, attrs)
            // Recycling follows both paths, so neither the listener nor afterApply may keep attrs
            // afterwards.
            attrs.recycle()
        }
    }

    open fun beforeApply(style: Style) = Unit

    open fun getStyleRes(): IntArray? = null

    open fun getDefaultStyleRes(): IntArray? = null

    open fun afterApply(style: Style, attrs: TypedArrayWrapper) = Unit

    open fun beforeBind(style: Style, attrs: TypedArrayWrapper) = Unit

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
            style: Style,
            styleRes: IntArray,
            defaultStyleRes: IntArray?,
            a: TypedArrayWrapper
        )
    }

}
