/*
 * Contract for a Ui that owns a MaterialButton, with default methods that delegate to
 * IconButtonViewDefaults. Both setters call setButton with id1 first and then apply the title and
 * icon. A resource icon is set at once at 38 dp. A URL icon shows a shimmer placeholder, loads
 * through Glide and is swapped in on the button's thread. It falls back to ic_mobile when loading
 * fails or yields no drawable.
 */
package ui.layouts

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.phone.ui.dpToPx
import com.bumptech.glide.load.engine.GlideException
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import splitties.views.dsl.core.Ui

interface IconButtonView : Ui {
    fun setButton(type: Int)

    fun setTitleAndIcon(@StringRes titleId: Int, @DrawableRes iconDrawableId: Int, id1: Int) {
        IconButtonViewDefaults.setTitleAndIcon(this, titleId, iconDrawableId, id1)
    }

    /**
     * CheckResult is suppressed because the future returned by the Glide request is not kept.
     */
    @SuppressLint("CheckResult")
    fun setTitleAndIconUrl(title: String, iconUrl: String, id1: Int) {
        IconButtonViewDefaults.setTitleAndIconUrl(this, title, iconUrl, id1)
    }

    val button: MaterialButton

    object IconButtonViewDefaults {
        fun setTitleAndIcon(v: IconButtonView, @StringRes titleId: Int, @DrawableRes iconDrawableId: Int, id1: Int) {
            v.setButton(id1)
            v.button.setText(titleId)
            // dpToPx converts 38 dp to pixels for the current screen density.
            v.button.iconSize = v.dpToPx(38)
            v.button.setIconResource(iconDrawableId)
        }

        @SuppressLint("CheckResult")
        fun setTitleAndIconUrl(v: IconButtonView, title: String, iconUrl: String, id1: Int) {
            v.setButton(id1)
            // Clearing the old icon first keeps a previously set icon from showing while the new
            // one loads.
            v.button.icon = null
            v.button.text = title

            // Placeholder shimmer shown while the icon is loading
            val shimmer = com.facebook.shimmer.Shimmer.AlphaHighlightBuilder()
                    .setFixedWidth(v.dpToPx(38))
                    .setFixedHeight(v.dpToPx(38))
                    .setDuration(1800L)
                    .setBaseAlpha(0.7f)
                    .setHighlightAlpha(0.6f)
                    .setDirection(0)
                    .setAutoStart(true)
                    .build()

            val shimmerDrawable = com.facebook.shimmer.ShimmerDrawable().also {
                it.setShimmer(shimmer)
            }

            // The shimmer shows at once and is also Glide's placeholder, so the icon slot stays
            // animated until a result arrives.
            v.button.icon = shimmerDrawable
            com.bumptech.glide.Glide.with(v.ctx)
                    .asDrawable()
                    .placeholder(shimmerDrawable)
                    .load(iconUrl)
                    .listener(object : com.bumptech.glide.request.RequestListener<Drawable> {
                        private fun setDefaultIcon() {
                            v.button.icon = ContextCompat.getDrawable(v.ctx, R.drawable.ic_mobile)
                        }

                        private fun setIconOrDefault(drawable: Drawable?) {
                            if (drawable == null) {
                                setDefaultIcon()
                            } else {
                                v.button.icon = drawable
                            }
                        }

                        override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: com.bumptech.glide.request.target.Target<Drawable>?,
                                isFirstResource: Boolean
                        ): Boolean {
                            v.button.post { setDefaultIcon() }
                            // Returning true marks the failure as handled by this listener, which
                            // sets the fallback icon itself.
                            return true
                        }

                        override fun onResourceReady(
                                drawable: Drawable?,
                                model: Any?,
                                target: com.bumptech.glide.request.target.Target<Drawable>?,
                                dataSource: com.bumptech.glide.load.DataSource?,
                                isFirstResource: Boolean
                        ): Boolean {
                            // Posted to the button's thread. The loaded drawable replaces the
                            // shimmer, or ic_mobile does if the drawable is null.
                            v.button.post { setIconOrDefault(drawable) }
                            return true
                        }
                    })
                    .submit(v.dpToPx(38), v.dpToPx(38))

        }
    }
}
