/*
 * Builds a channel screen's view tree in code. From top to bottom, a right-to-left vertical root
 * holds an app bar titled from the channel, a divider, and a weighted frame. That frame stacks the
 * message list, a top divider, an error page and a looping loading animation. Only the error page
 * starts hidden, so callers switch the list, error page and animation on and off.
 */
package app.channel.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.message.model.Channel
import app.phone.ui.appBarLayoutUi
import app.phone.ui.createDividerView
import app.phone.ui.createErrorPageForHost
import app.util.dividerHeight
import app.util.hide
import app.util.setBackgroundColorRes
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import ir.mimelin.android.R
import splitties.dimensions.dip
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.core.wrapCtxIfNeeded
import splitties.views.inflate
import splitties.views.dsl.recyclerview.R as RecyclerViewR

class ChannelView (
    override val ctx: Context,
    channel: Channel?
) : Ui
{

    // Shows the loading string until the block sets the channel title, which is empty when channel
    // is null.
    val appBarUi = appBarLayoutUi(R.string.loading) {
        title = channel?.title ?: ""
    }

    // Inflated from the library layout so the list gets scrollbars.
    val recyclerView = ctx.wrapCtxIfNeeded(0).inflate<RecyclerView>(
        RecyclerViewR.layout.recyclerview_with_scrollbars
    ).apply {
        // stackFromEnd anchors the content to the bottom so a short list sits at the bottom, while
        // reverseLayout false keeps items in top-to-bottom order.
        layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false).apply {
            stackFromEnd = true
            reverseLayout = false
        }
    }

    // Plays right away and loops forever until hidden or stopped elsewhere.
    val loadingAnimation = LottieAnimationView(ctx).apply {
        setAnimation(R.raw.loading)
        repeatCount = LottieDrawable.INFINITE
        playAnimation()
    }

    // Error page with the not-found drawable, hidden until a caller shows it.
    val contentUi = createErrorPageForHost(R.drawable.notFound).apply {
        root.hide()
    }

    override val root = verticalLayout {
        setBackgroundColorRes(R.color.colorBackground)
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        add(appBarUi.root, lParams {
            width = matchParent
            height = wrapContent
        })
        add(createDividerView(), lParams(width = matchParent, height = context.dividerHeight))
        // Children are drawn in the order they are added, so the divider, error page and animation
        // sit over the list.
        add(frameLayout {
            add(recyclerView, lParams {
                width = matchParent
                height = matchParent
            })
            add(createDividerView(), lParams {
                width = matchParent
                height = context.dividerHeight
                gravity = Gravity.TOP
            })
            add(contentUi.root, lParams {
                gravity = Gravity.CENTER
            })
            add(loadingAnimation, lParams(width = dip(120), height = dip(120)) {
                gravity = Gravity.CENTER
            })
        }, lParams {
            width = matchParent
            // Zero height with weight 1 lets the frame take all the height left below the app bar
            // and divider.
            height = 0
            weight = 1f
        })
    }

}
