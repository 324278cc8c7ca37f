/*
 * Extension helpers for Android views, activities, strings and contexts: visibility switching,
 * drawable and theme backgrounds, status and navigation bar colors chosen by API level, spannable
 * price text, Glide image loading, and adapters that turn listener interfaces into lambdas. The
 * functions keep no state of their own. The price formatters read fonts, dimensions and strings
 * through the application object from Base.get() rather than a passed context. toggleVisibility
 * and setVisibleOrHidden both go through show and hide. setSliderLabelStyle and setCursorColor
 * reach private framework fields by reflection and swallow the failures they catch.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.resources.TextAppearance
import com.google.android.material.slider.Slider
import com.google.android.material.tooltip.TooltipDrawable
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.helper.CustomTypefaceSpan
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import app.ui.inquiry.ItemClickCallback
import app.ui.inquiry.RecyclerClickListener
import org.jetbrains.anko.dip
import java.lang.reflect.Field

/**
 * Each side is converted on its own with dpToPxCeilInt before being passed to setPadding, so all
 * four arguments are dp values.
 */
fun View.setPaddingInDp(left: Int, top: Int, right: Int, bottom: Int) =
    setPadding(left.dpToPxCeilInt(), top.dpToPxCeilInt(), right.dpToPxCeilInt(), bottom.dpToPxCeilInt())

fun View.setSelectableBackgroundAdaptive() {
    // ViewGroups always get the bounded ripple. Plain views get the borderless one only from API
    // 21, where that attribute exists; older devices fall back to the bounded attribute.
    val attr = if (this is ViewGroup) android.R.attr.selectableItemBackground
    else if (Build.VERSION.SDK_INT >= 21) android.R.attr.selectableItemBackgroundBorderless
    else android.R.attr.selectableItemBackground
    // The theme attribute is resolved to a resource id first because setBackgroundResource needs
    // an id, not an attribute.
    setBackgroundResource(resolveThemeAttrId(context, attr))
}

fun View.setRoundedStrokeBackground(
    radius: Int = context.dip(8)
) {
    // The stroke is 2dp wide but transparent, so only the greyLighter fill is visible. The default
    // radius of 8dp is already converted to pixels by dip.
    val drawable = GradientDrawable().apply {
        cornerRadius = radius.toFloat()
        setStroke(context.dip(2), Color.TRANSPARENT)
        setColor(ContextCompat.getColor(context, R.color.greyLighter))
    }
    background = drawable
}

fun ShimmerFrameLayout.applyShimmerDefaults() {
    // The highlight sweeps from 70% base opacity up to full opacity.
    val builder = Shimmer.AlphaHighlightBuilder()
        .setBaseAlpha(0.7f)
        .setHighlightAlpha(1f)
        .build()

    setShimmer(builder)
}

fun View.setRippleBackground() {
    setBackgroundResource(resolveThemeAttrId(context, android.R.attr.selectableItemBackground))
}

fun AppCompatActivity.setStatusBarColor3(statusColor: Int) {
    if (Build.VERSION.SDK_INT >= 21) {
        // A window color is only drawn while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag
        // is added before the color is assigned.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusColor
    }
}

fun AppCompatActivity.setLightStatusBar(isLightStatusBar: Boolean) {
    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. Older devices get a black status
    // bar instead, and the flag is never touched.
    if (Build.VERSION.SDK_INT < 23) {
        setStatusBarColor3(Color.BLACK)
        return
    }
    var flags = window.decorView.systemUiVisibility
    // true clears the light-status-bar bit and false sets it. All other visibility bits are kept
    // by masking the current flags.
    flags = if (isLightStatusBar) {
        flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    } else {
        flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
    window.decorView.systemUiVisibility = flags
}

/**
 * The same color is applied twice, once as a color filter and once as an image tint list.
 */
fun ImageView.setTintColorRes(@ColorRes colorRes: Int) {
    setColorFilter(ContextCompat.getColor(context, colorRes))
    ImageViewCompat.setImageTintList(
        this,
        ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
    )
}

/**
 * An INVISIBLE view counts as not visible, so it is made VISIBLE. A VISIBLE view becomes GONE.
 */
fun View.toggleVisibility() {
    if (isVisible) hide() else show()
}

fun String.formatPrice(
    priceSize: Float = Base.get().resources.getDimensionPixelSize(R.dimen.font_size_xl) /
            Configuration(Base.get().resources?.configuration).fontScale
): SpannableStringBuilder {
    // An empty string is priced as 0. Any other non-numeric text makes toLong throw, and nothing
    // here catches it.
    val price = (if (this == "") 0L else toLong()).formatWithSeparator()
    // The spans below assume the formatted resource starts with the price and that the remaining
    // text begins one character after it.
    val priceComaPart = Base.get().getString(R.string.price_comma_part, price)

    // Each size is a pixel dimension divided by the current font scale. For example, 48px at
    // fontScale 1.5 gives 32.
    val currencySize = Base.get().resources.getDimensionPixelSize(R.dimen.font_size_xl) /
            Configuration(Base.get().resources?.configuration).fontScale
    val commaSize = Base.get().resources.getDimensionPixelSize(R.dimen.font_size_m) /
            Configuration(Base.get().resources?.configuration).fontScale

    val span = SpannableStringBuilder(priceComaPart)
    // The bold span covers only the price digits, the range [0, price.length).
    span.setSpan(
        CustomTypefaceSpan(
            "",
            FontUtils.getBoldFont(Base.get()),
            currencySize
        ), 0, price.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
    )

    // The start skips one character after the price. If price is "12,500" (length 6), the regular
    // span runs from index 7 to the end of the string.
    span.setSpan(
        CustomTypefaceSpan(
            "",
            FontUtils.getRegularFont(Base.get()),
            commaSize,
            ContextCompat.getColor(Base.get(), R.color.black)
        ),
        price.length + 1,
        priceComaPart.length,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
    )
    return span
}

fun String.formatPriceWithColors(
    @ColorInt priceColor: Int = -1,
    @ColorInt commaColor: Int = -1
): SpannableStringBuilder {
    var price = ""
    // Unlike formatPrice, non-numeric input is caught here. price stays "", so the bold span is
    // empty and the second span starts at index 1.
    try {
        price = (if (this == "") 0L else this.toLong()).formatWithSeparator()
    } catch (th: Exception) {
    }
    val priceComaPart = Base.get().getString(R.string.price_comma_part, price)

    val priceSize = Base.get().resources.getDimensionPixelSize(R.dimen.font_size_l) /
            Configuration(Base.get().resources?.configuration).fontScale

    val commaSize = Base.get().resources.getDimensionPixelSize(R.dimen.font_size_xl) /
            Configuration(Base.get().resources?.configuration).fontScale

    val span = SpannableStringBuilder(priceComaPart)
    // -1 means "no color given", and the span then keeps its default color. Because -1 is also the
    // ColorInt for opaque white, passing white behaves the same as passing nothing.
    span.setSpan(
        if (priceColor == -1) CustomTypefaceSpan(
            "",
            FontUtils.getBoldFont(Base.get()),
            priceSize
        ) else CustomTypefaceSpan("", FontUtils.getBoldFont(Base.get()), priceSize, priceColor),
        0, price.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
    )

    span.setSpan(
        if (commaColor == -1) CustomTypefaceSpan(
            "",
            FontUtils.getRegularFont(Base.get()),
            commaSize
        ) else CustomTypefaceSpan("", FontUtils.getRegularFont(Base.get()), commaSize, commaColor),
        price.length + 1,
        priceComaPart.length,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
    )
    return span
}

fun View.show() {
    // Returning early skips assigning a visibility the view already has.
    if (isVisible) return
    visibility = View.VISIBLE
}

@SuppressLint("RestrictedApi")
fun Slider.setSliderLabelStyle(@StyleRes styleResource: Int) {
    try {
        // The private labels list lives in Slider's superclass. If there is no superclass, the
        // function returns without changes.
        val superClass: Class<*> = Slider::class.java.superclass ?: return
        val field: Field
        field = superClass.getDeclaredField("labels")
        field.isAccessible = true
        // If the field holds something other than a List, the function returns quietly. Only
        // NoSuchFieldException and IllegalAccessException are caught below.
        val labels: List<*> = field.get(this) as? List<*> ?: return
        // Iterate over the labels and call setTextAppearance on each one
        if (labels.isNotEmpty()) {
            for (tooltipDrawable in labels as List<TooltipDrawable>) {
                // Each label gets its own TextAppearance built from the slider's context and the
                // given style.
                tooltipDrawable.setTextAppearance(
                    TextAppearance(this.context, styleResource)
                )
            }
        }
    } catch (e: NoSuchFieldException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    }
}

fun View.setVisibleOrHidden(show: Boolean) {
    if (show) {
        show()
    } else {
        hide()
    }
}

fun Context.getTimestamp(): String {
    return System.currentTimeMillis().toString()
}

fun Context.getDividerHeight(): Int {
    // dip truncates, so at density 1.0 a 0.5dp divider gives 0 and 1 pixel is returned instead. At
    // density 3.0 it gives 1.
    return if (dip(0.5f) != 0) dip(0.5f) else dip(1)
}

fun View.enable() {
    isEnabled = true
}

fun Context.getActionBarHeight(): Int {
    val typedValue = TypedValue()
    // The theme's actionBarSize is converted to pixels with the current display metrics. If the
    // theme lacks it, 56dp is used.
    return if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
        TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
    } else {
        56.dpToPxCeilInt()
    }
}

@ColorInt
fun View.resolveColor(@ColorRes colorRes: Int): Int {
    return context.getColorCompat(colorRes)
}

@ColorInt
fun Context.getPrimaryColor(): Int {
    val typedValue = TypedValue()
    // colorPrimary is read from the styled attributes with 0 as the fallback. The TypedArray is
    // recycled before returning so it goes back to its pool.
    obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.colorPrimary)).apply {
        val color = getColor(0, 0)
        recycle()
        return color
    }
}

@ColorInt
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun Context.getThemeStatusBarColor(): Int {
    val typedValue = TypedValue()
    // With resolveRefs true, a color reference is followed, so data holds the final color value.
    theme.resolveAttribute(android.R.attr.statusBarColor, typedValue, true)
    return typedValue.data
}

fun View.getStringRes(@StringRes res: Int): String {
    return context.getString(res)
}

fun View.hide() {
    if (isGone) return
    visibility = View.GONE
}

fun ImageView.loadImage(context: Context, url: String) {
    // With null placeholder and error, the view shows nothing while loading or after a failure.
    // applyDefaultRequestOptions changes the defaults of the request manager returned by
    // Glide.with for later loads too.
    val options = RequestOptions()
        .placeholder(null)
        .error(null)

    Glide.with(context)
        .applyDefaultRequestOptions(options)
        .load(url)
        .into(this)
}

fun ImageView.loadImageWithPlaceholder(context: Context, url: String, @DrawableRes drawable: Int) {
    // centerCrop scales the image to fill the view. The drawable is shown only while loading,
    // because no error drawable is set.
    Glide.with(context)
        .load(url)
        .centerCrop()
        .placeholder(drawable)
        .into(this)
}

fun ImageView.loadImageUri(context: Context, uri: Uri) {
    val options = RequestOptions()
        .placeholder(null)
        .error(null)

    Glide.with(context)
        .applyDefaultRequestOptions(options)
        .load(uri)
        .into(this)
}

fun ImageView.loadImageNoPlaceholder(context: Context, url: String) {

    val options = RequestOptions()
        .placeholder(null)
        .error(null)

    Glide.with(context)
        .applyDefaultRequestOptions(options)
        .load(url)
        .into(this)
}

fun ImageView.loadImageWithPlaceholderRes(url: String, @DrawableRes drawable: Int) {
    // The later placeholder and error calls replace the nulls, so the drawable shows both while
    // loading and on failure.
    val options = RequestOptions()
        .placeholder(null)
        .error(null)
        .placeholder(drawable)
        .error(drawable)

    Glide.with(this.context)
        .applyDefaultRequestOptions(options)
        .load(url)
        .into(this)
}

fun ImageView.loadImageWithApiKey(context: Context, url: String) {

    // The header travels with the request through LazyHeaders. GlideUrl builds its cache key from
    // the URL alone, so loads with different headers share cache entries.
    val glideURL = GlideUrl(
        url, LazyHeaders.Builder().addHeader(
            "API_SHARED_KEY",
            "YOUR_API_SHARED_KEY"
        ).build()
    )

    val options = RequestOptions()

    Glide.with(context)
        .applyDefaultRequestOptions(options)
        .load(glideURL)
        .into(this)
}


fun ImageView.loadImageWithTransform(
    context: Context? = null,
    url: String,
    radius: Int,
    @DrawableRes placeholder: Int? = null
) {
    // RoundedCorners takes its radius in pixels. A null context falls back to the view's own
    // context, and a null placeholder falls back to logo_moshtari.
    val transformationOption = RequestOptions.bitmapTransform(RoundedCorners(radius))
    Glide
        .with(context ?: this.context)
        .load(url)
        .placeholder(placeholder ?: R.drawable.logo_moshtari)
        .apply(transformationOption)
        .into(this)
}

fun View.setSolidBackground() {
    // A new drawable is built on every call, so views never share the same background instance.
    val solidBackground = GradientDrawable().apply { setColor(ContextCompat.getColor(context, R.color.greyLight)) }
    background = solidBackground
}

fun EditText.setCursorColor(@ColorInt color: Int) {
    try {
        // Get the cursor resource id
        var field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
        field.isAccessible = true
        val drawableResId = field.getInt(this)

        // Get the editor
        field = TextView::class.java.getDeclaredField("mEditor")
        field.isAccessible = true
        val editor = field[this]

        // Get the drawable and set a color filter
        val drawable = ContextCompat.getDrawable(context, drawableResId)
        // SRC_IN keeps the drawable's shape and replaces its color. The same tinted instance fills
        // both slots of the array.
        drawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        val drawables = arrayOf(drawable, drawable)

        // Set the drawables
        field = editor.javaClass.getDeclaredField("mCursorDrawable")
        field.isAccessible = true
        field[editor] = drawables
    } catch (ignored: Exception) {
        "ViewExtensions: can not change edit text cursor color".logInfo()
        ignored.printStackTrace()
    }
}

fun TextView.setJustificationMode() {
    // Inter-word justification exists only from API 29. On older devices this does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
    }
}

fun AppCompatActivity.setNavigationBarColor2(color: Int) {
    val sdk = Build.VERSION.SDK_INT
    if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
        // The navigation bar color needs API 21 and the divider color needs API 28. The divider
        // gets the same color so it blends into the bar.
        window.navigationBarColor = color
    }
    if (sdk >= Build.VERSION_CODES.P) {
        window.navigationBarDividerColor = color
    }
}

fun AppCompatActivity.setLightNavigationBar(isLightStatusBar: Boolean) {
    // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26, so older devices get a black
    // navigation bar. As with the status bar, true clears the light bit and false sets it.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        setNavigationBarColor2(Color.BLACK)
        return
    }
    var flags = window.decorView.systemUiVisibility
    flags = if (isLightStatusBar) {
        flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
    } else {
        flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }
    window.decorView.systemUiVisibility = flags
}

fun RecyclerView.setOnItemClickListener(onClick: (View, Int) -> Unit) {
    // Only taps are forwarded to the lambda. Long clicks are received and ignored.
    this.addOnItemTouchListener(RecyclerClickListener(this.context, this,
        object: ItemClickCallback {
            override fun onItemClick(view: View, position: Int) {
                onClick(view, position)
            }

            override fun onItemLongClick(view: View, position: Int) {
            }
        }
    ))
}

fun EditText.setOnTextChangedListener(callback: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // The full text is passed after every change, including programmatic setText. A null
        // Editable is sent as an empty string.
        override fun afterTextChanged(editable: Editable?) {
            callback(editable?.toString() ?: "")
        }
    })
}
