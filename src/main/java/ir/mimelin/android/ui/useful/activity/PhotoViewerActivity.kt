/*
 * A full-screen image viewer that reads an image URL from its launch intent and shows it under a
 * toolbar and divider in a zoomable PhotoView. The layout is built in code, and the photo view
 * gets a zero height with weight 1 so it fills whatever space the toolbar and divider leave.
 */
package ir.mimelin.android.ui.useful.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.phone.ui.createDividerView
import app.phone.ui.createToolbar
import app.util.getDividerHeight
import app.util.loadImageNoPlaceholder
import uk.co.senab.photoview.PhotoView
import ir.mimelin.android.R
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class PhotoViewerActivity : AppCompatActivity() {
    companion object {
        private const val PARAM_URL = "param_url"
    }

    var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null intent or a missing extra both become "", which the check at the end treats as
        // nothing to show.
        url = intent?.getStringExtra(PARAM_URL) ?: ""

        setContentView(linearLayout {
            addView(
                this@PhotoViewerActivity.createToolbar(R.string.photo).root,
                LinearLayout.LayoutParams(matchParent, wrapContent)
            )
            addView(createDividerView(), LinearLayout.LayoutParams(matchParent, getDividerHeight()))
            val photoView = PhotoView(context)
            photoView.loadImageNoPlaceholder(photoView.context, url)
            gravity = Gravity.CENTER
            addView(photoView, LinearLayout.LayoutParams(matchParent, 0).apply {
                weight = 1f
                gravity = Gravity.CENTER
            })
        })

        // Runs after the content view is set, so an empty URL still builds the layout before the
        // activity closes itself.
        if (url == "") finish()
    }
}
