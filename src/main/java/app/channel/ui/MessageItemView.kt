/*
 * Builds and binds one channel message card. The constructor's init creates every child view once,
 * `root` places them in a single top-to-bottom constraint chain inside a MaterialCardView, and
 * `setMessage` rebinds them for one `MessageWithFlow`. Each bind first hides all optional sections
 * and cancels audio collectors left from an earlier bind, then shows sections chosen by the
 * attachment type and the info type. Image, status icon, audio, file and pin clicks go to
 * `onClickListener` with an identifying view, while link clicks go straight to the hosting
 * `BaseActivity`.
 */
package app.channel.ui

import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.phone.ui.ContactActions
import app.phone.ui.PhoneNumberDisplay
import app.phone.ui.SliderRow
import app.phone.ui.TitleBarHost
import app.phone.ui.TitledErrorView
import app.phone.ui.createContactActions
import app.phone.ui.createEmptyState
import app.phone.ui.createPhoneNumberDisplay
import app.phone.ui.createTitleHolder
import app.phone.ui.linkView
import app.util.AppHelper
import app.util.FontUtils
import app.util.hide
import app.util.loadImageWithTransform
import app.util.show
import com.google.android.material.card.MaterialCardView
import ir.mimelin.android.R
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.messaging.channel.self.ChannelActivity
import ir.mimelin.android.ui.messaging.channel.self.MessageWithFlow
import ir.mimelin.android.utils.dpToPxCeilInt
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import splitties.dimensions.dip
import splitties.dimensions.dp
import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.bottomToBottomOf
import splitties.views.dsl.constraintlayout.bottomToTopOf
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.endToEndOf
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.startToStartOf
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.constraintlayout.topToTopOf
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent

/**
 * `onClickListener` receives a different view for each section, so the caller can tell which part
 * of the card was tapped by comparing against the public views.
 */
class MessageItemView(
    override val ctx: Context,
    val onClickListener: (View, MessageWithFlow) -> Unit
) : Ui {
    val titleView: TextView
    val imageView: ImageView
    val bodyView: TextView
    val timeView: TextView
    val statusIcon: ImageView
    /**
     * Kept private because its seek bar, button icon and label are driven only by the audio flow
     * collectors launched in `setMessage`.
     */
    private val audioLayout: SliderRow
    internal val linkLayout: TitledErrorView
    val pinLayout: ContactActions
    val phoneLayout: PhoneNumberDisplay
    val fileLayout: TitleBarHost
    /**
     * Holds the collector jobs of the current audio binding so the next `setMessage` can cancel
     * them; otherwise a reused card would keep applying an earlier message's progress, play state
     * and time text.
     */
    private val audioJobs = mutableListOf<Job>()

    /**
     * Views are created here once and kept in fields, so `root` and `setMessage` both work on the
     * same instances.
     */
    init {
        titleView = textView {
            typeface = FontUtils.getMediumFont(context)
            setTextColor(color(R.color.color_color_black_000000_230))
            textSize = 16f
        }
        imageView = imageView(R.id.iv_image) {
            hide()
            setBackgroundResource(R.drawable.placeholder_image_48dp)
            adjustViewBounds = true
        }
        bodyView = textView {
            typeface = FontUtils.getRegularFont(context)
            setTextColor(color(R.color.color_color_black_000000_230))
            textSize = 12f
        }
        timeView = textView {
            typeface = FontUtils.getRegularFont(context)
            setTextColor(color(R.color.color_color_black_000000_38))
            textSize = 12f
        }
        statusIcon = imageView(R.id.iv_status) {
            setImageResource(R.drawable.iconly_bold_download)
        }
        // The audio row starts hidden; `setMessage` shows it only for "audio" attachments.
        audioLayout = createTitleHolder().apply {
            seekBar.max = 1000000000
            seekBar.secondaryProgress
            root.hide()
        }
        linkLayout = linkView()
        pinLayout = createContactActions()
        phoneLayout = createPhoneNumberDisplay()
        fileLayout = createEmptyState()
    }

    /**
     * Each read of this getter builds a new card and adds the same child views to it. A View can
     * have only one parent, so this is meant to be read once per instance.
     */
    override val root: View
        get() = view<MaterialCardView> {
            cardElevation = 0f
            radius = dp(16)
            add(constraintLayout {
                add(titleView, lParams(wrapContent, wrapContent) {
                    topOfParent(dip(8))
                    startOfParent(dip(16))
                })

                // The image spans the card width between 16dp margins; `setMessage` may replace
                // this width and height with fixed pixel values for sized images or videos.
                add(imageView, lParams {
                    width = matchConstraints
                    height = wrapContent
                    startOfParent(dip(16))
                    endOfParent(dip(16))
                    topToBottomOf(titleView, dip(8))
                    bottomToTopOf(bodyView, dip(8))
                })

                // Constrained to all four sides of the image, so the status icon sits centred over
                // it, which the "video" case uses as an overlay.
                add(statusIcon, lParams {
                    width = wrapContent
                    height = wrapContent
                    startToStartOf(imageView)
                    endToEndOf(imageView)
                    topToTopOf(imageView)
                    bottomToBottomOf(imageView)
                })

                // Every section's bottom is tied to the next section's top, forming one vertical
                // chain from the title down to the time.
                add(bodyView, lParams {
                    width = matchConstraints
                    height = wrapContent
                    startOfParent(dip(16))
                    endOfParent(dip(16))
                    topToBottomOf(imageView, dip(8))
                    bottomToTopOf(audioLayout.root, dip(8))
                })

                add(audioLayout.root, lParams {
                    width = matchConstraints
                    height = dip(44)
                    startOfParent(dip(16))
                    endOfParent(dip(16))
                    topToBottomOf(bodyView, dip(16))
                    bottomToTopOf(linkLayout.root, dip(8))
                })

                // The link row uses 12dp side margins and a fixed 44dp height, unlike the 16dp
                // margins of most other sections.
                add(linkLayout.root, lParams(matchConstraints, dip(44)) {
                    startOfParent(dip(12))
                    endOfParent(dip(12))
                    topToBottomOf(audioLayout.root, dip(8))
                    bottomToTopOf(pinLayout.root, dip(8))
                })

                add(pinLayout.root, lParams {
                    width = matchConstraints
                    height = wrapContent
                    startOfParent(dip(16))
                    endOfParent(dip(16))
                    topToBottomOf(linkLayout.root, dip(24))
                    bottomToTopOf(phoneLayout.root, dip(8))
                })

                add(phoneLayout.root, lParams {
                    width = matchConstraints
                    height = wrapContent
                    startOfParent(dip(16))
                    endOfParent(dip(16))
                    topToBottomOf(pinLayout.root, dip(18))
                    bottomToTopOf(fileLayout.root, dip(8))
                })

                add(fileLayout.root, lParams {
                    width = matchConstraints
                    height = dip(64)
                    startOfParent(dip(12))
                    endOfParent(dip(12))
                    topToBottomOf(phoneLayout.root, dip(12))
                    bottomToTopOf(timeView, dip(8))
                })

                // Only the time is pinned to the card's bottom edge, which closes the vertical
                // chain.
                add(timeView, lParams {
                    width = wrapContent
                    height = wrapContent
                    endOfParent(dip(16))
                    bottomOfParent(dip(8))
                    topToBottomOf(fileLayout.root, dip(8))
                })
            }, lParams(matchParent, matchParent))
        }

    /**
     * Resets every optional section before showing anything, because the same instance can be
     * bound to many messages in turn. A null title or body hides that view, while an empty string
     * still shows it.
     */
    fun setMessage(data: MessageWithFlow) {
        data.message.title?.let {
            titleView.show()
            titleView.text = it
        } ?: run {
            titleView.hide()
        }
        imageView.hide()
        statusIcon.hide()
        audioLayout.root.hide()
        // Cancelling and clearing here stops collectors from the previous message before new ones
        // may be added in the "audio" case.
        audioJobs.forEach { job -> job.cancel() }
        audioJobs.clear()
        // Listeners are replaced on every bind so each lambda captures the current `data`, not an
        // earlier message.
        imageView.setOnClickListener { onImageClicked(data, it) }
        statusIcon.setOnClickListener { onStatusIconClicked(data, it) }
        linkLayout.root.hide()
        pinLayout.root.hide()
        phoneLayout.root.hide()
        fileLayout.root.hide()

        data.message.body?.let {
            bodyView.show()
            bodyView.text = it
        } ?: run {
            bodyView.hide()
        }

        data.message.time?.let {
            // `Date(long)` reads the value as milliseconds since the epoch before it is formatted
            // as a short Persian date.
            timeView.text = AppHelper.formatShortPersianDate(Date(it.toLong()))
        }

        // The info section below is nested in this block, so a message without an attachment never
        // shows phone, link or pin info.
        data.message.attachment?.let {
            // the info part is only applied for attachments that have a type
            if (it.type == null) return
            when (it.type) {
                "url" -> {
                    // The link row is shown only for a non-empty link; the layout listener below
                    // is still set, but the row stays hidden in that case.
                    if (!it.link.isNullOrEmpty()) {
                        linkLayout.root.show()
                        val spannableString = SpannableString(it.link)
                        try {
                            // The underline covers the whole text, from 0 to its length, with no
                            // span flags.
                            spannableString.setSpan(
                                UnderlineSpan(), 0, spannableString.length, 0
                            )
                        } catch (e: Exception) {
                            // the link is shown without underline
                        }
                        linkLayout.titleView.text = spannableString
                        linkLayout.titleView.setOnClickListener { onUrlTextClicked(data, it) }
                    }
                    linkLayout.root.setOnClickListener { onUrlLayoutClicked(data, it) }
                }

                "file" -> {
                    fileLayout.root.show()
                    // The file row takes its title from `message.info.value`, not from the
                    // attachment, and passes null as the subtitle.
                    data.message.info?.value?.let {
                        fileLayout.setTitleAndSubtitle(it, null)
                    }
                    fileLayout.iconView.setOnClickListener { onFileClicked(data, it) }
                }

                "audio" -> {
                    audioLayout.root.show()
                    audioLayout.button.setOnClickListener { onAudioClicked(data, it) }
                    // Without a lifecycle scope no collectors start, and the audio row shows its
                    // controls without live progress or play state.
                    data.lifecycleScope?.apply {
                        // Each of the three collectors is stored in `audioJobs`.
                        // `repeatOnLifecycle(STARTED)` restarts collection whenever the lifecycle
                        // reaches STARTED and stops it below that, and `collectLatest` drops
                        // unfinished work when a newer value arrives.
                        audioJobs += launchWhenCreated {
                            data.lifecycle?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                                // The two-argument `setProgress(progress, animate)` exists only
                                // from API 24 (N), so older devices set `progress` without
                                // animation.
                                data.playerProgressFlow.collectLatest { progress ->
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) audioLayout.seekBar.setProgress(
                                        progress, true
                                    )
                                    else audioLayout.seekBar.progress = progress
                                }
                            }
                        }
                        audioJobs += launchWhenCreated {
                            data.lifecycle?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                                // The button shows a pause icon while playing and a play icon
                                // otherwise.
                                data.isPlayingFlow.collectLatest { playing ->
                                    (if (playing) R.drawable.iconly_bold_pause
                                    else R.drawable.iconly_bold_play)
                                        .also { audioLayout.button.setIconResource(it) }
                                }
                            }
                        }
                        audioJobs += launchWhenCreated {
                            data.lifecycle?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                                // The row's label shows each time string as it arrives from
                                // `timeStrFlow`.
                                data.timeStrFlow.collectLatest { time ->
                                    audioLayout.label.text = time
                                }
                            }
                        }
                    }
                }

                "image" -> {
                    // The image is loaded from the attachment link with a transform value of 10dp
                    // converted to pixels.
                    imageView.show()
                    it.link?.let { link ->
                        imageView
                            .loadImageWithTransform(
                                imageView.context, link, dpToPxCeilInt(10)
                            )
                    }
                    // The view width is the window's decor width minus 64dp, and the height keeps
                    // the height-to-width ratio. Example: decor 1080px, 64dp = 176px at density
                    // 2.75, so width = 904; with height 1200 and width 1600 the ratio is 0.75, so
                    // height = 678. A null height gives ratio 1 (square); a null width divides by
                    // 1.
                    it.dimension?.let { dimension ->
                        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
                        // The cast requires the view's context to be a `ChannelActivity`; any
                        // other context throws `ClassCastException`.
                        val screenWidth = (imageView.context as ChannelActivity).getWindow().getDecorView().getWidth()
                        val width = screenWidth - dpToPxCeilInt(64)
                        params.width = width
                        params.height =
                            (width * (dimension.height?.let { height -> height.toFloat() / (dimension.width ?: 1) }
                                ?: 1f)).toInt()
                    } ?: run {
                        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
                        params.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                    }
                }

                "video" -> {
                    // Videos show the thumbnail, not the link, with the status icon centred over
                    // it as the tap target.
                    statusIcon.show()
                    imageView.show()
                    it.thumbnail?.let { link ->
                        imageView
                            .loadImageWithTransform(
                                imageView.context, link, dpToPxCeilInt(10)
                            )
                    }
                    // Same size rule as in the "image" case; without dimensions the image keeps
                    // its current layout params.
                    it.dimension?.let { dimension ->
                        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
                        val screenWidth = (imageView.context as ChannelActivity).getWindow().getDecorView().getWidth()
                        val width = screenWidth - dpToPxCeilInt(64)
                        params.width = width
                        params.height =
                            (width * (dimension.height?.let { height -> height.toFloat() / (dimension.width ?: 1) }
                                ?: 1f)).toInt()
                    }
                }
            }

            data.message.info?.let {
                when (it.type) {
                    "phone" -> {
                        phoneLayout.root.show()
                        it.value?.let { phone -> phoneLayout.setPhoneNumber(phone) }
                    }

                    "url" -> {
                        // The info link is used only when the attachment did not already show the
                        // link row in this bind; the row was hidden at the start of `setMessage`,
                        // so its visibility reflects this bind only.
                        if (!it.value.isNullOrEmpty() && linkLayout.root.visibility != View.VISIBLE) {
                            linkLayout.root.show()
                            val spannableString = SpannableString(it.value)
                            try {
                                spannableString.setSpan(
                                    UnderlineSpan(), 0, spannableString.length, 0
                                )
                            } catch (e: Exception) {
                                // the link is shown without underline
                            }
                            linkLayout.titleView.text = spannableString
                            linkLayout.titleView.setOnClickListener { onLinkTextClicked(data, it) }
                            linkLayout.root.setOnClickListener { onLinkLayoutClicked(data, it) }
                        }
                    }

                    "pin" -> {
                        // The operator name is mapped to a `MobileOperator`; when none results,
                        // the operator icon is hidden.
                        val mobileOperator = it.operator?.let { e -> MobileOperator.fromName(e) }
                        if (mobileOperator != null) {
                            pinLayout.icon.show()
                            pinLayout.icon.setImageResource(
                                MobileOperator.getIconRes(
                                    mobileOperator
                                )
                            )
                        } else {
                            pinLayout.icon.hide()
                        }
                        pinLayout.root.show()
                        // The pin row is always laid out right-to-left, whatever the device's
                        // layout direction.
                        pinLayout.root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
                        pinLayout.valueText.text = it.value
                        // Both buttons receive `pinLayout`, so the callback gets the exact button
                        // instance of this card.
                        pinLayout.primaryButton.setOnClickListener { onPinTextClicked(pinLayout, data, it) }
                        pinLayout.secondaryButton.setOnClickListener { onPinMoreClicked(pinLayout, data, it) }
                    }
                }
            }
        }
    }

    private fun onImageClicked(data: MessageWithFlow, view: View) {
        onClickListener.invoke(view, data)
    }

    /**
     * Reports `audioLayout.root` rather than the tapped button, so the caller sees the whole audio
     * row as the source.
     */
    private fun onAudioClicked(data: MessageWithFlow, view: View) {
        onClickListener.invoke(audioLayout.root, data)
    }

    /**
     * Reports the file row's icon view whichever view fired.
     */
    private fun onFileClicked(data: MessageWithFlow, view: View) {
        onClickListener.invoke(fileLayout.iconView, data)
    }

    private fun onStatusIconClicked(data: MessageWithFlow, view: View) {
        onClickListener.invoke(view, data)
    }


    /**
     * Only acts when the view's context is a `BaseActivity`; the attachment link is passed to
     * `showStatus` with `true`.
     */
    private fun onUrlTextClicked(data: MessageWithFlow, view: View) {
        (view.context as? BaseActivity)?.apply {
            data.message.attachment?.link?.let {
                showStatus(it, true)
            }
        }
    }

    /**
     * Same action as tapping the link text, so the whole row and its text behave alike for
     * attachment links.
     */
    private fun onUrlLayoutClicked(data: MessageWithFlow, view: View) {
        (view.context as? BaseActivity)?.apply {
            data.message.attachment?.link?.let {
                showStatus(it, true)
            }
        }
    }

    /**
     * Uses `message.info.value` instead of the attachment link, matching the info "url" case that
     * set this listener.
     */
    private fun onLinkTextClicked(data: MessageWithFlow, view: View) {
        (view.context as? BaseActivity)?.also { activity ->
            data.message.info?.value?.let { it1 ->
                activity.showStatus(
                    it1, true
                )
            }
        }
    }

    /**
     * Row-level counterpart of `onLinkTextClicked`, also reading `message.info.value`.
     */
    private fun onLinkLayoutClicked(data: MessageWithFlow, view: View) {
        (view.context as? BaseActivity)?.apply {
            data.message.info?.value?.let {
                showStatus(it, true)
            }
        }    }

    /**
     * Reports the pin row's primary button as the source.
     */
    private fun onPinTextClicked(contact: ContactActions, data: MessageWithFlow, view: View) {
        onClickListener.invoke(contact.primaryButton, data)
    }

    /**
     * Reports the pin row's secondary button, so the caller can tell it apart from the primary
     * one.
     */
    private fun onPinMoreClicked(contact: ContactActions, data: MessageWithFlow, view: View) {
        onClickListener.invoke(contact.secondaryButton, data)
    }
}
