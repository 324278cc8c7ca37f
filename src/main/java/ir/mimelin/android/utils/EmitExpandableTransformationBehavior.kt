/*
 * Animates a view group's children one after another when its FloatingActionButton dependency
 * expands or collapses. Each child gets its own scale-and-alpha animator with a start delay 60 ms
 * apart. On expand the last child starts first; on collapse the first child starts first. The
 * group becomes visible when the expand starts and invisible when the collapse ends.
 */
package ir.mimelin.android.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.transformation.ExpandableTransformationBehavior

/**
 * Scales and fades the children of a view group in or out, one after another,
 * when the FAB it depends on expands or collapses.
 */
class EmitExpandableTransformationBehavior
/**
 * The defaulted parameters let the behavior be created in code with no arguments, or from a layout
 * with context and attrs.
 */
constructor(
    context: Context? = null,
    attrs: AttributeSet? = null,
) : ExpandableTransformationBehavior(context, attrs) {

    override fun onCreateExpandedStateChangeAnimation(
        dependency: View,
        child: View,
        expanded: Boolean,
        isAnimating: Boolean,
    ): AnimatorSet {
        // A child that is not a ViewGroup gets an empty set, so its visibility is never changed.
        if (child !is ViewGroup) return AnimatorSet()

        val animations = mutableListOf<Animator>()

        if (expanded) {
            createExpandAnimation(child, isAnimating, animations)
        } else {
            createCollapseAnimation(child, animations)
        }

        // The list holds one nested set, and that set runs all the child animators together with
        // their own delays.
        return AnimatorSet()
            .apply {
                playTogether(animations)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {
                        if (expanded) {
                            // Shown before the fade-in so the children can be seen while they
                            // grow.
                            child.visibility = View.VISIBLE
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {

                        if (!expanded) {
                            // INVISIBLE rather than GONE keeps the group's layout space while it
                            // is hidden.
                            child.visibility = View.INVISIBLE
                        }
                    }
                })
            }
    }



    fun createExpandAnimation(
        viewGroup: ViewGroup,
        isAnimating: Boolean,
        animations: MutableList<Animator>
    ) {
        // When no animation is running, children are reset to alpha 0 and scale 0.4 first. When
        // one is running, the animators start from the current mid-flight values instead.
        if (!isAnimating) {
            viewGroup.children.forEach {
                it.alpha = 0F
                it.scaleX = 0.4F
                it.scaleY = 0.4F
            }
        }

        // With 3 children, 180 gives 0, 60, 120, and reversed gives 120, 60, 0. The first child
        // waits 120 ms and the last starts at once. With no children the range is empty and no
        // animators are built.
        val delays = (viewGroup.childCount * 60L)
        .let { (0L until it step 60L) }
        .reversed()
        .asSequence()

        // The holders give only end values, so each animator starts from the view's current scale
        // and alpha.
        val holderScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F)
        val holderScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F)
        val holderAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0F)
        viewGroup
            .children
            .zip(delays) { view, delay ->
                ObjectAnimator
                    .ofPropertyValuesHolder(view, holderScaleX, holderScaleY, holderAlpha)
                    .apply {
                        duration = 150L
                        startDelay = delay
                    }
            }
            .toList()
            .let {
                animations += AnimatorSet().also { set -> set.playTogether(it) }
            }
    }

    fun createCollapseAnimation(viewGroup: ViewGroup, animations: MutableList<Animator>) {
        // These delays are not reversed. With 3 children the first child starts at 0 ms and the
        // last at 120 ms.
        val delays = (viewGroup.childCount * 60L)
            .let { (0L until it step 60L) }
            .asSequence()
        val holderScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.4F)
        val holderScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4F)
        val holderAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0F)
        viewGroup
            .children
            .zip(delays) { view, delay ->
                ObjectAnimator
                    .ofPropertyValuesHolder(view, holderScaleX, holderScaleY, holderAlpha)
                    .apply {
                        duration = 150L
                        startDelay = delay
                    }
            }
            .toList()
            .let {
                animations += AnimatorSet().also { set -> set.playTogether(it) }
            }



    }

    // Attaches the behavior only when a ViewGroup child sits beside a FloatingActionButton in the
    // CoordinatorLayout.
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is FloatingActionButton && child is ViewGroup
    }
}
