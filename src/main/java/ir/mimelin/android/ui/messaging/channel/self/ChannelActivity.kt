/*
 * Shows a channel's messages page by page and handles taps on their views: dialing a charge code,
 * copying a PIN, opening an image or a full-screen video, downloading an attachment, or playing a
 * video inline. One ExoPlayer at a time is bound to a single MessageWithFlow item held in
 * currentFlow, and tapping another item's slider releases it and builds a new one. The activity
 * listens to its own player, so each change to the ready state starts updateProgressBar, which
 * writes progress and elapsed time into the bound item's flows. The player is paused in onPause
 * and released in onDestroy.
 */
package ir.mimelin.android.ui.messaging.channel.self

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.paging.map
import app.channel.ui.ChannelView
import app.channel.ui.MessagesAdapter
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.ui.fullscreenvideo.FullScreenVideoActivity
import ir.mimelin.android.ui.useful.activity.PhotoViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import app.message.model.Channel
import app.util.LoadStateFooterAdapter
import app.util.hide
import app.util.setVisibleOrHidden
import app.util.show
import org.jetbrains.anko.internals.AnkoInternals

@AndroidEntryPoint
class ChannelActivity : Hilt_ChannelActivity(), Player.EventListener {
    private lateinit var ui: ChannelView
    private lateinit var mAdapter: MessagesAdapter
    /**
     * This is the one item currently bound to the player. Its flows are updated by onPlaybackStateChanged and
     * updateProgressBar.
     */
    private var currentFlow: MessageWithFlow? = null
    /**
     * Non-null only between initPlayer and releasePlayer; the slider branch treats null as "no
     * player yet" and builds one.
     */
    private var player: SimpleExoPlayer? = null
    private val viewModel by viewModels<ChannelViewModel>()
    private var channel: Channel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setView(this)

        // A missing or wrong-typed extra leaves channel null, and then the paging flow is never
        // collected.
        channel = intent?.getSerializableExtra("CHANNEL") as? Channel
        ui = ChannelView(this, channel)
        setContentView(ui.root)

        mAdapter = MessagesAdapter { v: View, flow: MessageWithFlow ->

            when (v.id) {
                // If the operator is missing or unknown, the raw value is dialed; if info.value
                // itself is null, both sides of the elvis are null and the tap is ignored.
                R.id.button_primary -> {
                    // Fall back to the raw value when no operator-specific dial string is available
                    val chargeDialStr = flow.message.info?.value?.let { value ->
                        flow.message.info?.operator?.let { MobileOperator.fromOperator(it) }
                            ?.getChargeDialStr(value)
                    } ?: flow.message.info?.value ?: return@MessagesAdapter
                    startActivity(
                        Intent(
                            Intent.ACTION_DIAL,
                            Uri.fromParts("tel", chargeDialStr, null)
                        )
                    )
                }
                R.id.btnCopyPin -> {
                    val pin = flow.message.info?.value ?: return@MessagesAdapter
                    validateInput(pin)
                }

                R.id.iv_image -> {
                    val imageUrl = flow.message.attachment?.link ?: return@MessagesAdapter
                    this.startActivity(AnkoInternals.createIntent(this, PhotoViewerActivity::class.java, emptyArray()).putExtra("param_url", imageUrl))
                }

                R.id.slider_layout_id -> {
                    when {
                        // A different item, or no live player, means starting over: the old item's
                        // flows are reset first so it no longer shows as playing.
                        currentFlow != flow || player == null -> {
                            currentFlow?.isPlayingFlow?.value = false
                            currentFlow?.playerProgressFlow?.value = 0

                            releasePlayer()
                            // currentFlow is set before the link check, so an item without a link
                            // stays current with no player, and its next tap comes back into this
                            // branch.
                            currentFlow = flow
                            val videoUrl = flow.message.attachment?.link ?: return@MessagesAdapter
                            // initPlayer sets playWhenReady, so playback starts by itself once
                            // prepare finishes.
                            initPlayer()

                            val mediaItem: MediaItem =
                                MediaItem.fromUri(Uri.parse(videoUrl))
                            player?.setMediaItem(mediaItem)
                            player?.prepare()
                        }

                        else -> {
                            when {
                                player?.isPlaying() == true -> {
                                    player?.pause()
                                }

                                else -> {
                                    player?.play()
                                }
                            }
                            // Reads isPlaying again after the toggle so the item shows the
                            // player's reported state.
                            currentFlow?.isPlayingFlow?.value = player?.isPlaying() == true
                        }
                    }
                }
                R.id.iv_status -> {
                    val videoUrl = flow.message.attachment?.link ?: return@MessagesAdapter
                    player?.pause()
                    this.startActivity(
                        AnkoInternals.createIntent(this, FullScreenVideoActivity::class.java, emptyArray()).putExtra(
                            "VIDEO_URL",
                            videoUrl
                        )
                    )

                }
                R.id.empty_state_icon -> {
                    val attachmentLink = flow.message.attachment?.link ?: return@MessagesAdapter
                    attachmentLink.let {

                        val request = DownloadManager.Request(Uri.parse(it)).apply {
                            setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_DOWNLOADS,
                                it.substring(it.lastIndexOf('/'))
                            )
                            allowScanningByMediaScanner()
                            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        }

                        val downloadManager =
                            getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                        downloadManager.enqueue(request)

                        showMessageRes(R.string.file_download_started)
                    }
                }
            }
        }

        // Both load-state adapters get an empty callback, so their retry action does nothing here.
        ui.recyclerView.adapter = mAdapter.withLoadStateHeaderAndFooter(
            header = LoadStateFooterAdapter {},
            footer = LoadStateFooterAdapter {}
        )

        lifecycleScope.launchWhenCreated {
            channel?.let {
                // collectLatest drops an unfinished submitData when newer paging data arrives;
                // each message is wrapped with this activity's scope and lifecycle.
                viewModel.getPagingFlow(it).collectLatest { pagingData ->
                    mAdapter.submitData(pagingData.map { MessageWithFlow(it, lifecycleScope = lifecycleScope, lifecycle = lifecycle) })
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            mAdapter.loadStateFlow.collectLatest { states ->
                if (states.refresh is LoadState.NotLoading) {
                    ui.loadingAnimation.hide()
                    if (states.refresh.endOfPaginationReached) {
                        ui.contentUi.root.setVisibleOrHidden(mAdapter.itemCount == 0)
                    }
                } else {
                    ui.loadingAnimation.show()
                }
            }
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)
        when (state) {
            // ready
            3 -> {
                // Each switch to ready launches another coroutine; repeatOnLifecycle cancels its
                // polling when the activity stops and starts it again on each return to STARTED.
                lifecycleScope.launchWhenCreated {
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        currentFlow?.isPlayingFlow?.value = player?.playWhenReady == true
                        updateProgressBar()
                    }
                }
            }

            // ended
            4 -> {
                currentFlow?.playerProgressFlow?.value = 0
                currentFlow?.isPlayingFlow?.value = false
            }
        }
    }

    private fun initPlayer() {
        player = SimpleExoPlayer.Builder(this).build().apply {
            setPlayWhenReady(true)
        }
        // The activity is passed in itself; it implements Player.EventListener, whose onPlaybackStateChanged is overridden below.
        player?.addListener(this)
    }

    /**
     * Stop, then release, then null, so the slider branch's null check builds a fresh player on
     * the next tap.
     */
    private fun releasePlayer() {
        player?.stop()
        player?.release()
        player = null
    }

    /**
     * Polls by calling itself after each delay; it ends only on the idle or ended state, or when
     * the enclosing repeatOnLifecycle block is cancelled.
     */
    private suspend fun updateProgressBar() {
        // With no player, duration 1 and position 0 give a progress of 0 instead of dividing by
        // zero.
        val duration = player?.getDuration() ?: 1L
        val currentPosition = player?.getCurrentPosition() ?: 0L
        // Progress runs from 0 to 1 000 000 000, which fits in an Int: 30 000 ms of 120 000 ms
        // gives 0.25 × 1e9 = 250 000 000.
        val progressValue = ((currentPosition.toDouble() / duration) * 1_000_000_000).toInt()

        currentFlow?.playerProgressFlow?.value = progressValue

        // Format the current position as "MM:SS"
        val currentSeconds = (currentPosition / 1000) % 60L
        // Example: 125 000 ms is 125 s, so seconds = 5 and minutes = 2, giving "02:05"; minutes
        // wrap back to 0 after an hour.
        val currentMinutes = (currentPosition / (1000 * 60)) % 60L
        currentFlow?.timeStrFlow?.value = String.format("%02d:%02d", currentMinutes, currentSeconds)


        val remainingSeconds = ((duration - currentPosition) / 1000) % 60L
        val remainingMinutes = ((duration - currentPosition) / (1000 * 60)) % 60L


        // Stop polling when the player is idle or has ended
        if (player?.getPlaybackState() == 1 || player?.getPlaybackState() == 4) {
            return
        }
        // Schedule the next update after 20ms
        withContext(Dispatchers.Default) {
            delay(20L)
        }
        // The next call reads the position again, so the bar follows seeks and pauses without
        // extra state.
        updateProgressBar()
    }

    override fun onPause() {
        // Paused before super.onPause so playback does not go on while the activity is in the
        // background; the item's playing flag is left unchanged here.
        player?.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // Releasing here frees the player for good; the polling coroutines in lifecycleScope are
        // cancelled with the activity.
        releasePlayer()
        super.onDestroy()
    }

    companion object
}
