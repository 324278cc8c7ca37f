/*
 * Shows a form for creating a user id and checks the trimmed input as it is typed. The submit
 * button is enabled only when the input is at least five characters long and contains nothing but
 * ASCII letters, digits and underscores. On submit, the trimmed text goes to the presenter's
 * addUserId. The presenter supplies markup items through showSavedCards, which the markups button
 * shows in a bottom sheet, and its showErrorMessage callback closes the screen with RESULT_OK.
 */
package ir.mimelin.android.ui.profile.tabs.user_ids.add.view

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import app.binding.AddUserIdBinding
import app.guide.IdGuidePresenter
import ir.mimelin.android.R
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import java.util.regex.Pattern
import javax.inject.Inject
import markup.MarkupResponse.MarkupItem
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import transfer.view.TransferView
import app.phone.ui.createToolbar

class AddUserIdActivity : Hilt_AddUserIdActivity(), TransferView {

    /**
     * Replaced wholesale by showSavedCards; while it is empty the markups button does nothing.
     */
    private val markups = ArrayList<MarkupItem>()
    @Inject
    lateinit var mPresenter: IdGuidePresenter<TransferView>
    private lateinit var binding: AddUserIdBinding

    /**
     * Ignores the id; it hides loading, sets RESULT_OK and closes the screen.
     */
    override fun showErrorMessage(id: String) {
        hideLoading()
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showSavedCards(markups: ArrayList<MarkupItem>) {
        this.markups.clear()
        this.markups.addAll(markups)
    }

    private fun initViews() {
        mPresenter.clearState()
        // validation control
        binding.btnSubmit.isEnabled = false
        // set listener
        binding.btnSubmit.setOnClickListener {
            // Shows the hint on the field when it is empty.
            if (binding.etId.text.isEmpty()) {
                binding.etId.error = getString(R.string.enter_user_id_first_hint)
            }
            mPresenter.addUserId(binding.etId.text.trim().toString())
        }
        binding.etId.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // For example, "ab_12" passes both checks and enables submit, "ab-12" fails the
            // pattern, and " abcd " trims to four characters and fails the length check.
            override fun afterTextChanged(s: Editable?) {
                // checking create user id length requirement
                binding.cbLength.isChecked = binding.etId.text.trim().length >= 5
                // checking create user id pattern requirement
                val p = "^[a-zA-Z0-9_]+$"
                binding.cbPattern.isChecked = Pattern.matches(p, binding.etId.text.trim())
                binding.btnSubmit.isEnabled = binding.cbLength.isChecked && binding.cbPattern.isChecked
            }
        })
        binding.btnMarkups.setOnClickListener {
            if (markups.isEmpty()) return@setOnClickListener
            val bottomSheet = MarkupBottomSheet(this)
            bottomSheet.setTitle(getString(R.string.create_user_id)).setDataList(markups).show()
        }
    }

    /**
     * Sets RESULT_CANCELED so the caller can tell a back press apart from the OK result.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        hideLoading()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddUserIdBinding.inflate(layoutInflater)
        binding.toolbar.addView(
            createToolbar(R.string.toolbar_title_user_ids).root,
            ViewGroup.LayoutParams(matchParent, wrapContent)
        )
        setContentView(binding.root)

        // Must come before initViews, which calls clearState on the presenter.
        mPresenter.attachView(this)

        initViews()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    companion object
}
