/*
 * Shows a three-row settings list for the password, sound and vibration options, filled from the
 * presenter's base activity and setting model, and routes row clicks by the row's title resource
 * id. The password row opens ChangePasswordActivity for a result. On an OK result,
 * onActivityResult marks the password as set, passes the base activity to showBankList and
 * rebuilds the list. The sound and vibration rows flip a flag on the setting model and hand it
 * back through setSettingModel. onCreate must assign ui before any result arrives, because
 * onActivityResult uses it.
 */
package ir.mimelin.android.ui.main.sections.profile.appSetting

import app.model.account.UserInfoResponse
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import app.util.IntentUtils
import ir.mimelin.android.R
import ir.mimelin.android.ui.profile.tabs.others.changepass.view.ChangePasswordActivity
import javax.inject.Inject
import app.settings2.SettingListView
import app.settings2.SettingListViewImpl
import app.settings2.SettingMvpPresenter
import app.fragment.TransactionView

@AndroidEntryPoint
@Suppress("unused")
class AppSettingActivity : Hilt_AppSettingActivity() {

    /**
     * Assigned only in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ui: SettingListView

    @Inject
    internal lateinit var mPresenter: SettingMvpPresenter<TransactionView>

    companion object {

        // Tags the password screen's launch so onActivityResult can recognise its reply; any other
        // request code, or a result other than RESULT_OK, leaves the list untouched.
        private const val PASSWORD_REQUEST = 1238

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PASSWORD_REQUEST) {

            // When getBaseActivity returns null, the flag update and showBankList are skipped, but
            // the list below is still rebuilt.
            mPresenter.getBaseActivity()?.apply {
                passwordIsSet = true
                mPresenter.showBankList(UserInfoResponse(true, this))
            }

            // The first row always gets the change-password title here, because an OK result is
            // taken to mean a password now exists. Both switch states are read again from the
            // setting model, which must be non-null or the !! throws.
            ui.setItems(
                listOf(
                    AppSettingModel(
                        title = R.string.title_change_password,
                        subTitle = R.string.desc_dynamic_password
                    ),
                    AppSettingModel(
                        title = R.string.title_sound,
                        subTitle = R.string.desc_sound,
                        hasSwitch = true,
                        switchState = mPresenter.getSettingModel()!!.soundEnabled,
                    ),
                    AppSettingModel(
                        title = R.string.title_vibration,
                        subTitle = R.string.desc_vibration,
                        hasSwitch = true,
                        switchState = mPresenter.getSettingModel()!!.vibrationEnabled,
                        hasDivider = false,
                    )
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = SettingListViewImpl(this)
        setContentView(ui.root)

        // let runs even when getBaseActivity returns null; it?.passwordIsSet == true then gives
        // false, so the first row reads as set-password.
        mPresenter.getBaseActivity().let {
            ui.setItems(
                listOf(
                    AppSettingModel(
                        title = if (it?.passwordIsSet == true) {
                            R.string.title_change_password
                        } else {
                            R.string.title_set_password
                        },
                        subTitle = R.string.desc_dynamic_password
                    ),
                    AppSettingModel(
                        title = R.string.title_sound,
                        subTitle = R.string.desc_sound,
                        hasSwitch = true,
                        switchState = mPresenter.getSettingModel()!!.soundEnabled,
                    ),
                    AppSettingModel(
                        title = R.string.title_vibration,
                        subTitle = R.string.desc_vibration,
                        hasSwitch = true,
                        switchState = mPresenter.getSettingModel()!!.vibrationEnabled,
                        hasDivider = false,
                    )
                )
            )
        }

        // Rows are matched only by their title resource id, so every row needs a distinct title;
        // both password titles lead to the same action.
        ui.itemClickListener = {
            when (it.title) {
                R.string.title_change_password, R.string.title_set_password -> {
                    // HAS_PASS carries whether a password exists, and a null base activity sends
                    // false; the reply returns to onActivityResult under PASSWORD_REQUEST.
                    startActivityForResult(
                        IntentUtils.createIntent(this, ChangePasswordActivity::class.java, arrayOf()).putExtra(
                            "HAS_PASS",
                            mPresenter.getBaseActivity()?.passwordIsSet ?: false,
                        ),
                        PASSWORD_REQUEST
                    )
                }
                R.string.title_sound -> {
                    // apply flips the flag in place, and setSettingModel then stores that same
                    // object.
                    mPresenter.setSettingModel(mPresenter.getSettingModel()!!.apply {
                        soundEnabled = !soundEnabled
                    })
                }
                R.string.title_vibration -> {
                    // Same in-place toggle as sound: vibrationEnabled true becomes false before
                    // the model is passed to setSettingModel; the list's switchState is not
                    // rebuilt here.
                    mPresenter.setSettingModel(mPresenter.getSettingModel()!!.apply {
                        vibrationEnabled = !vibrationEnabled
                    })
                }
            }
        }

    }
}
