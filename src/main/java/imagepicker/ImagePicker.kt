/*
 * Builds and launches the image picker screen. A Builder collects the image source, crop, size and
 * directory settings, and toBundle packs them into the picker activity's intent extras. When the
 * source is still BOTH, start first asks the user to choose camera or gallery; otherwise it goes
 * straight to startInlineResult, which hands the result code and data to the listener. If that
 * launch throws ClassNotFoundException, startDefault is used instead, and the result then arrives
 * in the caller's onActivityResult.
 */
package imagepicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.activityresult.ActivityResultFactory
import com.github.florent37.inlineactivityresult.Result
import com.github.dhaval2404.imagepicker.ImagePickerActivity
import com.github.dhaval2404.imagepicker.constant.ImageProvider
import com.github.dhaval2404.imagepicker.listener.ResultListener
import com.github.dhaval2404.imagepicker.util.DialogHelper

class ImagePicker {

    /**
     * newBuilder is the way to get a Builder from outside this module, because the Builder
     * constructor is internal.
     */
    companion object BuilderFactory {
        fun newBuilder(activity: Activity) = Builder(activity)
    }

    class Builder internal constructor(private val activity: Activity) {
        private var fragment: Fragment? = null
        private var saveDirectory: String? = null
        /**
         * BOTH is the default, so start shows the chooser dialog unless useCamera or useGallery
         * was called first.
         */
        private var imageProvider: ImageProvider = ImageProvider.BOTH

        private var mimeTypes: Array<String> = arrayOf()

        /**
         * crop and the two crop ratio fields are public, so callers can set them directly;
         * enableCrop only sets crop.
         */
        var crop = false
        var cropX = 0F
        var cropY = 0F
        private var maxWidth = 0
        private var maxHeight = 0
        private var callback: ((ImageProvider) -> Unit)? = null

        fun useCamera(): Builder {
            imageProvider = ImageProvider.CAMERA
            return this
        }

        /**
         * Takes kilobytes and stores bytes. The 1024L literal makes the product a Long, so 500
         * becomes 512000 and large inputs do not overflow Int.
         */
        fun setMaxSize(maxSize: Int): Builder {
            this.maxSize = maxSize * 1024L
            return this
        }

        fun enableCrop(): Builder {
            crop = true
            return this
        }

        fun useGallery(): Builder {
            imageProvider = ImageProvider.GALLERY
            return this
        }

        private var maxSize: Long = 0

        /**
         * Whichever path launches the picker, the listener receives a result code and an optional
         * intent.
         */
        fun start(listener: ((Int, Intent?) -> Unit)?): Unit {
            if (imageProvider == ImageProvider.BOTH) {
                launchInline(listener)
            } else {
                startInlineResult(listener)
            }
        }

        private fun launchInline(listener: ((Int, Intent?) -> Unit)?) {
            // A null choice means the dialog closed without a pick. The listener then gets
            // RESULT_CANCELED with the picker's cancelled intent, and nothing is launched.
            DialogHelper.showChooseAppDialog(activity, object : ResultListener<ImageProvider?> {
                override fun onResult(result: ImageProvider?) {
                    if (result != null) {
                        // Storing the choice makes toBundle send it, and a later start on the same
                        // builder skips the dialog.
                        imageProvider = result
                        callback?.invoke(imageProvider)
                        startInlineResult(listener)
                    } else {
                        val intent = ImagePickerActivity.getCancelledIntent(activity)
                        listener?.invoke(Activity.RESULT_CANCELED, intent)
                    }
                }
            })
        }

        /**
         * The result goes to onActivityResult of the fragment, if set, or of the activity, matched
         * by requestCode; no listener is called.
         */
        fun startDefault(requestCode: Int) {
            val intent = Intent(activity, ImagePickerActivity::class.java)
            intent.putExtras(toBundle())
            if (fragment != null) {
                fragment!!.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        }

        /**
         * Each setting goes under its own extra key as input for the picker activity; maxSize is
         * already in bytes here.
         */
        fun toBundle(): Bundle {
            val bundle = Bundle()
            bundle.putSerializable("extra.image_provider", imageProvider)
            bundle.putStringArray(
                "extra.mime_types",
                mimeTypes
            )
            bundle.putBoolean("extra.crop", crop)
            bundle.putFloat("extra.crop_x", cropX)
            bundle.putFloat("extra.crop_y", cropY)
            bundle.putInt("extra.max_width", maxWidth)
            bundle.putInt("extra.max_height", maxHeight)
            bundle.putLong("extra.image_max_size", maxSize)
            bundle.putString("extra.save_directory", saveDirectory)
            return bundle
        }

        /**
         * Builds the same intent as startDefault but gets the result inline, passing the result
         * code and data to listener when it is not null.
         */
        private fun startInlineResult(listener: ((Int, Intent?) -> Unit)?): Unit {
            try {
                val intent = Intent(activity, ImagePickerActivity::class.java)
                intent.putExtras(toBundle())
                if (fragment != null) {
                    val inlineResult =
                        ActivityResultFactory.launchFromFragment(fragment!!, intent) { result: Result ->
                            if (listener != null) {
                                listener(result.getResultCode(), result.getData())
                            }
                        }
                    inlineResult?.addListener { result: Result ->
                        if (listener != null) {
                            listener(result.getResultCode(), result.getData())
                        }
                    }
                } else {
                    // The cast needs an AppCompatActivity; a plain Activity throws here.
                    val inlineResult = ActivityResultFactory.launchFromActivity(
                        activity as AppCompatActivity,
                        intent
                    ) { result: Result ->
                        if (listener != null) {
                            listener(result.getResultCode(), result.getData())
                        }
                    }
                    inlineResult.addListener { result: Result ->
                        if (listener != null) {
                            listener(result.getResultCode(), result.getData())
                        }
                    }
                }
            } catch (e: Exception) {
                // Only ClassNotFoundException leads to the fallback of a toast followed by
                // startDefault; any other exception stops here without calling listener.
                if (e is ClassNotFoundException) {
                    Toast.makeText(
                        if (fragment != null) fragment!!.context else activity,
                        "InlineActivityResult library not installed falling back to default method, please install it from https://github.com/florent37/InlineActivityResult if you want to get inline activity results.",
                        Toast.LENGTH_LONG
                    ).show()
                    startDefault(2404)
                }
            }
        }
    }

}
