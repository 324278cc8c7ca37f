/*
 * Shows a full-screen ZXing scanner and hands the first decoded barcode back to the calling
 * activity. The camera runs only between onResume and onPause. handleResult stores the decoded
 * text and the format name under the companion keys, sets RESULT_OK and finishes the activity.
 */
package ir.mimelin.android.ui.evrato.bill

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.zxing.Result
import ir.mimelin.android.ui.base.view.BaseActivity
import me.dm7.barcodescanner.zxing.ZXingScannerView

class BarcodeScanActivity : BaseActivity(), ZXingScannerView.ResultHandler {

    private var scannerView: ZXingScannerView? = null


    companion object {

        val resultExtraKey = "result"
        val barcodeFormatExtraKey = "barcode_format"
    }

    override fun handleResult(rawResult: Result) {
        val intent = Intent()
        intent.putExtra(resultExtraKey, rawResult.text)
        intent.putExtra(barcodeFormatExtraKey, rawResult.barcodeFormat.toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scannerView = ZXingScannerView(this)
        setContentView(scannerView)
    }

    override fun onPause() {
        super.onPause()
        scannerView?.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        // The handler is registered again on each resume, before the camera starts, so a decode
        // after returning to the screen still reaches handleResult.
        scannerView?.setResultHandler(this)
        scannerView?.startCamera()
    }


}
