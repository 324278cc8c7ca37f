/*
 * Builds the padded, centered Lottie spinner that LoadStateFooterAdapter uses for its footer, with
 * Anko's frameLayout builder.
 */
package app.util

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import ir.mimelin.android.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.padding

// Padded frame holding a looping Lottie loading animation, centered.
fun Context.createLoadingLayout(): FrameLayout {
    return frameLayout {
        // dip converts dp to pixels for the current display density.
        padding = dip(10)

        val animationView = LottieAnimationView(context)
        animationView.playAnimation()
        animationView.setAnimation(R.raw.loading)
        // -1 is the infinite repeat count, so the animation loops without end.
        animationView.repeatCount = -1
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = -1
        // A fixed 60dp square replaces the WRAP_CONTENT size set above, and the later CENTER
        // gravity overrides the -1 assigned before.
        params.width = dip(60)
        params.height = dip(60)
        params.gravity = Gravity.CENTER
        addView(animationView, params)
    }
}
