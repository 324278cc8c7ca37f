/*
 * Shows a blocking update screen. The activity reads a version-check object from its launching
 * intent and colors the system bars. When that object is present, it shows the object's message
 * and wires the update button to open the object's link.
 */
package ir.mimelin.android.ui.main.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.config.AppConfigResponse
import app.util.setLightNavigationBar
import app.util.setLightStatusBar
import app.util.setNavigationBarColor2
import app.util.setStatusBarColor3
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R

class ForceUpdateActivity : AppCompatActivity() {

    @JvmField
    var updateInfo: AppConfigResponse.VersionCheck? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_force_wallet_update)

        if (intent != null) {
            // The cast expects a VersionCheck under PARAM_OBJECT; a missing extra leaves
            // updateInfo null.
            updateInfo = intent.getSerializableExtra(PARAM_OBJECT) as AppConfigResponse.VersionCheck?
        }

        // set colors
        setStatusBarColor3(ContextCompat.getColor(this, R.color.windowBackground1))
        setNavigationBarColor2(ContextCompat.getColor(this, R.color.windowBackground1))
        setLightStatusBar(true)
        setLightNavigationBar(true)

        // Without version info the button gets no listener and the layout's own text stays.
        updateInfo?.run {
            findViewById<MaterialButton>(R.id.btnUpdate).setOnClickListener {
                openUpdateLink()
            }

            message?.run { findViewById<TextView>(R.id.textView5).text = this }
        }
    }

    // Opens the store link, falling back to the web address when no app can handle it
    fun openUpdateLink() {
        try {
            // The second start runs only on ActivityNotFoundException, and anything it throws is
            // not caught here.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo?.uri)))
        } catch (e: ActivityNotFoundException){
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo?.url)))
        }
    }

    companion object {
        /**
         * Intent extra key under which callers pass the VersionCheck.
         */
        const val PARAM_OBJECT = "param_object"
    }
}
