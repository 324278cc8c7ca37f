/*
 * Extension shortcuts that create the layout classes and return them through their Ui interfaces.
 * recyclerList and clickableButton apply the caller's init block to the new instance with also
 * before returning it. recyclerList defaults to EmptyInitializer, and View.clickableButton uses
 * the view's context.
 */
package ui.layouts

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import splitties.views.dsl.core.Ui

fun Context.layoutWrapper(id: Int?): Ui = IconLabelUi(this, id)


var counter: Int = 0

fun Context.iconButton(): IconButtonView {
    return OutlinedIconButtonUi(this)
}

fun Context.recyclerList(init: RecyclerUi.() -> Unit = EmptyInitializer): RecyclerUi {
    return RecyclerListUi(this).also(init)
}

fun Context.viewWithRes(v: Int): FrameUi {
    return FrameHeightUi(this, v)
}

fun Context.clickableButton(init: ClickableButtonUi.() -> Unit): ClickableButtonUi {
    return DefaultClickableButtonUi(this).also(init)
}

fun View.clickableButton(init: ClickableButtonUi.() -> Unit): ClickableButtonUi {
    return context.clickableButton(init)
}

fun Context.imageView(@DrawableRes drawableRes: Int): Ui {
    return ImageViewLayout(drawableRes, this)
}

fun Context.frameImage(): Ui {
    return FrameImageLayout(this)
}

fun Context.titledText(): TitledTextView {
    return TitledLinearLayout(this)
}

fun Context.createPresenter(): SliderUi {
    return ViewPagerSliderUi(this)
}
