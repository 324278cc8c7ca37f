/*
 * Lets the user enter a referrer code, submit it, and open a sheet of markup items. onCreate
 * attaches the view and runs setupViews, which clears the presenter state, styles the toolbar and
 * wires the field, info link and submit button. showSelection fills the field and locks the button
 * when the profile already has a referrer, and otherwise shows an optional-code hint. showItems
 * caches the markup items that the sheet displays; onDestroy detaches the view.
 */
package ir.mimelin.android.ui.profile.tabs.others.identifier_code.view

import app.model.account.RefererBody
import android.os.Bundle
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_identifier_code.*
import markup.MarkupResponse
import app.menu.MenuView
import app.model.UserProfile
import presenter.MenuPresenter
import app.util.getPrimaryColor
import app.util.toLatinDigits

@AndroidEntryPoint
class IdentifierCodeActivity : HiltIdentifierCodeBaseActivity(), MenuView {

    @Inject
    lateinit var mPresenter: MenuPresenter<MenuView>

    /**
     * Filled by showItems. It is cleared before each refill, so repeated calls replace the items
     * instead of piling up duplicates.
     */
    val markupList = ArrayList<MarkupResponse.MarkupItem>()

    fun showMarkupSheet() {
        // With no cached items the sheet is not opened at all.
        if (markupList.isEmpty()) {
            return
        }
        MarkupBottomSheet(this)
            .setTitle(getString(R.string.label_identifier_code))
            .setDataList(markupList)
            .show()
    }

    fun setupViews() {
        mPresenter.clearState()

        mToolbar.setIcon(R.drawable.ic_email)
        mToolbar.setTitle(getString(R.string.label_identifier_code))
        mToolbar.setBackgroundColor(getPrimaryColor())

        // Scroll to the bottom once the keyboard has had time to open
        edtVerify.setOnClickListener {
            sv.postDelayed({ sv.fullScroll(ScrollView.FOCUS_DOWN) }, 200)
        }
        more_detail.setOnClickListener { showMarkupSheet() }

        btn.setOnClickListener {
            // The progress indicator is shown before the request. The entered text goes through
            // toLatinDigits before it is placed in the body, so the body carries Latin digits.
            showProgress2()

            val body = RefererBody().apply {
                refererId = edtVerify.text.toLatinDigits()
            }
            mPresenter.submit(body)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identifier_code)
        mPresenter.attachView(this)
        setupViews()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun showSelection(profile: UserProfile?) {
        // True only for a non-empty referrer. A null profile gives a null referrer and falls to
        // the else branch, which shows the hint and keeps the button enabled.
        if (profile?.referrer.isNullOrEmpty().not()) {
            edtVerify.setText(profile?.referrer ?: "")
            edtVerify.clearError()
            // A referrer that is already set leaves submit disabled.
            btn.isEnabled = false
        } else {
            edtVerify.showError()
            edtVerify.setBottomInfo(
                getString(R.string.referral_code_is_optional),
                ContextCompat.getColor(this, R.color.colorOrange)
            )
            btn.isEnabled = true
        }
    }

    /**
     * Only updates the cache; the sheet shows these items the next time it is opened.
     */
    override fun showItems(markups: ArrayList<MarkupResponse.MarkupItem>) {
        markupList.clear()
        markupList.addAll(markups)
    }

    companion object
}
