/*
 * Plays a video URL from the launching intent in a full-screen VideoView, streaming it through a
 * local HttpProxyCacheServer so the data is cached on disk. Once the player is prepared, a custom
 * MediaController stays on screen. When playback completes, the video is swapped for a replay
 * button, and tapping that button restarts playback. The cache server is created only when a URL
 * is present and is shut down in onDestroy.
 */
package ir.mimelin.android.ui.fullscreenvideo

import android.os.Bundle
import android.transition.TransitionManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.MediaController
import androidx.appcompat.app.AppCompatActivity
import com.danikula.videocache.HttpProxyCacheServer
import databinding.FullScreenVideoBinding
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomToolbar
import app.util.hide
import app.util.show

class FullScreenVideoActivity : AppCompatActivity() {
    lateinit var binding: FullScreenVideoBinding
    /**
     * Stays null until a URL is played; kept so that onDestroy can shut the proxy server down.
     */
    private var videoCache: HttpProxyCacheServer? = null

    override fun onDestroy() {
        videoCache?.shutdown()
        videoCache = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finish runs after the default back handling, so the activity closes even if that
        // handling did not end it.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FullScreenVideoBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.toolbar.setIcon(R.drawable.ic_close)
        binding.toolbar.setTitle("${this.getString(R.string.video)}")
        binding.toolbar.setOnActionIconClickListener(object : CustomToolbar.ActionIconClickListener {
            override fun onActionIconClickListener(v: View?) {
                onBackPressed()
            }
        })

        val intent = intent
        if (intent != null) {
            val url = intent.getStringExtra(VIDEO_URL)
            url?.let { newUrl ->
                binding.videoView.setVideoPath(newUrl)

                // The proxy URL points at the local cache server, which fetches newUrl and stores
                // it; this path replaces the one set just above.
                val proxyUrl = createVideoCache().also { videoCache = it }.getProxyUrl(newUrl)
                binding.videoView.setVideoPath(proxyUrl)
                // The controller stays visible until it is hidden explicitly
                val mc = object : MediaController(this) {
                    // This is the only path to the real hide, because the hide override below does
                    // nothing; the completion listener calls it.
                    fun hideIfRequested(requested: Boolean) {
                        if (requested) {
                            super.hide()
                        }
                    }

                    // The empty override stops the controller's timeout and outside taps from
                    // hiding it.
                    override fun hide() {}

                    // The controller's window receives key events while it is visible, so back is
                    // caught here. Key-down is swallowed, and only key-up hides the controller and
                    // closes the activity, so one press acts once.
                    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event.action == KeyEvent.ACTION_UP) {
                                super.hide()
                                this@FullScreenVideoActivity.onBackPressed()
                            }
                            return true
                        }
                        return super.dispatchKeyEvent(event)
                    }
                }
                mc.setAnchorView(binding.videoView)
                binding.videoView.start()
                // On completion, the video view is hidden and the play button shown, with the
                // change animated by a delayed transition on the root.
                binding.videoView.setOnCompletionListener {
                    TransitionManager.beginDelayedTransition(binding.root)
                    hide(binding.videoView)
                    show(binding.ivPlay)
                    mc.hideIfRequested(true)
                }
                // Replay restores the video view and shows the progress bar before playback starts
                // again.
                binding.ivPlay.setOnClickListener {
                    hide(binding.ivPlay)
                    show(binding.progressBar)
                    show(binding.videoView)
                    binding.videoView.start()
                }

                // The controller is attached only after preparation; show(0) sets no timeout, so
                // it stays visible.
                binding.videoView.setOnPreparedListener {
                    binding.videoView.setMediaController(mc)
                    mc.show(0)
                    hide(binding.progressBar)
                }
            }
        }
    }

    /**
     * The cache limit is 1024*1024*1024 = 1,073,741,824 bytes (1 GiB). That product still fits in
     * an Int before toLong.
     */
    fun createVideoCache(): HttpProxyCacheServer = HttpProxyCacheServer.Builder(this)
        .maxCacheSize((1024 * 1024 * 1024).toLong())
        .build()

    companion object {
        const val VIDEO_URL = "VIDEO_URL"
    }
}
