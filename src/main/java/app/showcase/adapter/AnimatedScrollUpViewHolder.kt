/*
 * Binds a clickable placeholder row that bounces. Tapping it calls the scroll-up callback, and the
 * root view moves 50 px down and back without end. Each holder instance starts this animation at
 * most once.
 */
package app.showcase.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import splitties.views.dsl.core.Ui

internal class AnimatedScrollUpViewHolder(
        ui: Ui,
        private val onScrollPageUp: () -> Unit) : BaseViewHolder<ListItem.EmptyItem, Ui>(ui) {

    /**
     * Rebinding a recycled holder must not stack a second infinite animator on the same view, so
     * this flag guards the start.
     */
    private var animationStarted = false

    override fun bind(data: ListItem.EmptyItem) {
        ui.root.setOnClickListener { onScrollPageUp.invoke() }
        ui.root.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // 16 dp is converted to pixels here, so at density 2.0 each margin is 32 px.
            rightMargin = (16 * ui.root.context.resources.displayMetrics.density).toInt()
            leftMargin = (16 * ui.root.context.resources.displayMetrics.density).toInt()
            gravity = Gravity.CENTER
        }
        if (!animationStarted) {
            animationStarted = true
            ObjectAnimator.ofFloat(ui.root, "translationY", 50f).apply {
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                duration = 1000L
                start()
            }
        }
    }
}
