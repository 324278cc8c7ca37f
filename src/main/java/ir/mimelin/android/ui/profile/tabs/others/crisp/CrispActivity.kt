/*
 * Logs app, device, account and recent-transaction details as Analytics events from an activity
 * that acts as a transactions view. onCreate sets the layout, attaches the view to the presenter
 * and then calls sendDeviceInfo. That method logs version data right away, clears the presenter
 * state and asks DeviceInfoHelper for device details, which are logged later from a callback. When
 * showTransactions and showAccountDetails are invoked, they write transaction and profile fields
 * as events and user attributes.
 */
package ir.mimelin.android.ui.profile.tabs.others.crisp

import analytics.Analytics
import android.os.Build
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.helper.DeviceInfoHelper
import javax.inject.Inject
import app.model.UserProfile
import app.ui.transactions.TransactionsMvpPresenter
import app.ui.transactions.TransactionsMvpView
import app.util.logInfo

@AndroidEntryPoint
class CrispActivity : TransactionsMvpView, HiltCrispBaseActivity() {

    @Inject
    lateinit var mPresenter: TransactionsMvpPresenter<TransactionsMvpView>

    /**
     * Looks the SDK integer up in a fixed table of version labels; any level not in the table
     * falls back to "sdk:" plus the number, so 30 gives "sdk:30".
     */
    fun androidVersionName(sdkInt: Int): String {

        return when (sdkInt) {
            17 -> "4.2.x"
            18 -> "4.3.x"
            19 -> "4.4.x"
            21 -> "5.0"
            22 -> "5.1"
            23 -> "6.0"
            24 -> "7.0"
            25 -> "7.1"
            26 -> "8.0.0"
            28 -> "9.0"

            else -> "sdk:$sdkInt"
        }
    }

    /**
     * Version events are logged at once, but the manufacturer and name events are only logged when
     * the fetch callback runs, so they may arrive after everything else this activity logs.
     */
    fun sendDeviceInfo(){
        Analytics.events.log(  "app_version_code" , "2100412");
        Analytics.events.log(  "app_version_name" , "4.1.2");



        Analytics.events.log( "device_android_version" , androidVersionName( Build.VERSION.SDK_INT ) );
        mPresenter.clearState()


        DeviceInfoHelper.from(this).fetch( { deviceInfo, e ->
            try {
                val manufacturer  = deviceInfo.manufacturer
                val name = deviceInfo.name;
                logInfo("DeviceName: $deviceInfo")

                Analytics.events.log( "device_manufacturer", manufacturer );
                Analytics.events.log( "device_name", name);
            } catch (e1: Exception) {
                e1.printStackTrace()
                e.printStackTrace()
            }
        })
    }

    /**
     * Logs at most the first five transactions in list order under slots t1 to t5, and entries
     * past index 4 are ignored. Each slot logs its tracking number, and logs a track id only when
     * it is neither null nor empty. With 3 transactions, t1 to t3 are logged and t4 and t5 are
     * skipped; an empty list logs nothing.
     */
    override fun showTransactions(transactions: ArrayList<Transaction>) {
        if (transactions.size > 0) {

            Analytics.events.log( "t1_number", transactions[0].internalTrackingNumber);
            if (transactions[0].paymentDetails?.bankTrackingId != null && transactions[0].paymentDetails?.bankTrackingId != "")
                Analytics.events.log( "t1_track_id", transactions[0].paymentDetails?.bankTrackingId);
        }

        if (transactions.size > 1) {

            Analytics.events.log( "t2_number", transactions[1].internalTrackingNumber);
            if (transactions[1].paymentDetails?.bankTrackingId != null && transactions[1].paymentDetails?.bankTrackingId != "")
                Analytics.events.log( "t2_track_id", transactions[1].paymentDetails?.bankTrackingId);
        }

        if (transactions.size > 2) {

            Analytics.events.log( "t3_number", transactions[2].internalTrackingNumber);
            if (transactions[2].paymentDetails?.bankTrackingId != null && transactions[2].paymentDetails?.bankTrackingId != "")
                Analytics.events.log( "t3_track_id", transactions[2].paymentDetails?.bankTrackingId);
        }

        if (transactions.size > 3) {

            Analytics.events.log( "t4_number", transactions[3].internalTrackingNumber);
            if (transactions[3].paymentDetails?.bankTrackingId != null && transactions[3].paymentDetails?.bankTrackingId != "")
                Analytics.events.log( "t4_track_id", transactions[3].paymentDetails?.bankTrackingId);
        }

        if (transactions.size > 4) {

            Analytics.events.log( "t5_number",transactions[4].internalTrackingNumber);
            if (transactions[4].paymentDetails?.bankTrackingId != null && transactions[4].paymentDetails?.bankTrackingId != "")
                Analytics.events.log( "t5_track_id",transactions[4].paymentDetails?.bankTrackingId);
        }
    }

    override fun showAccountDetails(profile: UserProfile?, userPhone: String) {
        // The user id and name are set even when the profile is null, in which case the name is
        // null; the four profile events below are logged only for a non-null profile.
        Analytics.user.setUserId(userPhone);
        Analytics.user.setUserName( profile?.name);

        if (profile != null) {
            Analytics.events.log( "credit_toman", profile.credit.currentTenth.toString() );
            Analytics.events.log( "name", profile.name);
            Analytics.events.log( "verification_status",profile.verificationStatus );
            Analytics.events.log( "blocked_credit_rial", profile.credit.blockedCredit.toString()  );
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lable)
        // The view is attached before sendDeviceInfo runs, which calls mPresenter.clearState().
        mPresenter.attachView(this)
        sendDeviceInfo()
    }
}
