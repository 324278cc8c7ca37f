/*
 * Shows a form for adding a saved bill: the user picks a bill type from a bottom sheet, enters an
 * identifier and a title, and the entries go to the injected BillsPresenter. onCreate builds the
 * whole view tree in code first, then reads the intent extras, and only then applies them, because
 * applyIntentData and updateHints write into lateinit views. The billType string is the state
 * everything depends on: it sets the field titles and hints, picks which checks run on submit, and
 * decides which BillRequest field receives the identifier. When the presenter reports a successful
 * save through onBillAdded, a message is shown and the activity finishes with RESULT_OK after a
 * short delay.
 */
package ir.mimelin.android.ui.evrato.bill.add_bill

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import app.bills.BillsPresenter
import app.bills.BillsView
import app.bottomsheet.MenuBottomSheetModel
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.helper.BillType
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.HSButton
import javax.inject.Inject
import app.ui.inquiry.LayoutParamsHelper
import bill.BillRequest
import bill.model.BillResponse
import app.sheets.CharitySheet
import app.util.AppHelper
import app.util.FontUtils
import app.util.getDividerHeight
import app.util.getStringRes
import app.phone.ui.createDividerView
import app.phone.ui.createToolbar

@AndroidEntryPoint
class AddBillActivity : Hilt_AddBillActivity(), BillsView {

    /**
     * Supplied by Hilt during super.onCreate, so it must not be touched before that call.
     */
    @Inject
    lateinit var mPresenter: BillsPresenter<BillsView>

    /**
     * Holds a BillType value string, not an index. Null means no type is chosen yet, which sends
     * updateHints to its default branch and makes submit store the identifier in billId.
     */
    private var billType: String? = null
    /**
     * Identifier from the billId extra; when non-empty it overwrites any identifier taken from the
     * keyed extras in applyIntentData.
     */
    private var initialBillId: String? = null
    /**
     * Used only for the ticket type: updateHints copies it into the identifier field each time
     * TICKET becomes the current type.
     */
    private var barcode: String? = null

    private lateinit var rootLayout: LinearLayout
    private lateinit var scrollView: ScrollView
    private lateinit var contentContainer: LinearLayout
    private lateinit var billIdInput: CustomEditText
    private lateinit var billTypeInput: CustomEditText
    private lateinit var billTypeContainer: FrameLayout
    private lateinit var billConfirmInput: CustomEditText
    private lateinit var billTitleInput: CustomEditText
    private lateinit var submitButton: HSButton
    /**
     * Set only while a mobile number is validated in onSubmitClick, and read later in the same
     * call to fill BillRequest.operator.
     */
    private var operatorValue: String? = null

    /**
     * Opens a sheet with six bill types. The itemIds 1, 2, 3 and 9 match the numbers
     * applyIntentData passes to BillType.fromIndex for water, electricity, gas and ticket. On
     * selection, the type, its title, its icon and the dependent hints are all refreshed.
     */
    private fun onBillTypeClick(@Suppress("UNUSED_PARAMETER") view: View) {
        CharitySheet(this)
            .addModel(MenuBottomSheetModel(0, iconRes = R.drawable.ic_shopping_bag_1, titleRes = R.string.water, itemId = 1))
            .addModel(MenuBottomSheetModel(0, iconRes = R.drawable.ic_device_mobile_speaker, titleRes = R.string.electricity, itemId = 2))
            .addModel(MenuBottomSheetModel(0, iconRes = R.drawable.ic_bank, titleRes = R.string.gas, itemId = 3))
            .addModel(MenuBottomSheetModel(0, iconRes = R.drawable.ic_coins, titleRes = R.string.landline, itemId = 4))
            .addModel(MenuBottomSheetModel(0, iconRes = R.drawable.ic_activity, titleRes = R.string.mobile, itemId = 5))
            .addModel(MenuBottomSheetModel(0, iconRes = R.drawable.ic_plane, titleRes = R.string.title_ticket, itemId = 9))
            .setListener(object : CharitySheet.PositionListener {
                override fun onPositionSelected(y: Int) {
                    // fromIndex can yield null, so the icon update below is guarded, while the
                    // title lookup takes the nullable value directly.
                    billType = BillType.fromIndex(y)
                    billTypeInput.setText(BillType.getBillTypeTitle(billType))
                    billType?.let { billTypeInput.setRightIcon(BillType.getIcon(it)) }
                    // Without this call, the identifier and title fields would keep the hints of
                    // the previous type.
                    updateHints()
                }
            })
            .show()
    }

    /**
     * Validates in a fixed order and stops at the first failure, marking the field with an error
     * and scrolling to it. The order is: empty identifier; for mobile, the number format and then
     * the operator; for landline, the number format; then an empty title. A BillRequest is built
     * and handed to the presenter only when every check passes.
     */
    private fun onSubmitClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (billIdInput.text == "") {
            billIdInput.setError(getString(R.string.entered_id_is_incorrect))
            // Posted so the scroll runs after the error has been laid out, when the field's top
            // offset reflects the current layout.
            scrollView.post { scrollToBillIdField() }
            return
        }
        if (billType == BillType.MOBILE.value) {
            if (!AppHelper.isMobilePhone(billIdInput.text)) {
                billIdInput.setError(R.string.not_mobile)
                scrollView.post { scrollToBillIdMobileError() }
                return
            }
            // The operator lookup runs only after the format check passes. An empty operator value
            // or the MOKHABERAT value rejects the number with the same not_mobile error.
            val mobileOperator = MobileOperator.fromNumber(billIdInput.text)
            val mop = mobileOperator?.value
            if (mop == "" || mop == MobileOperator.MOKHABERAT.value) {
                billIdInput.setError(R.string.not_mobile)
                scrollView.post { scrollToBillIdGasError() }
                return
            }
            operatorValue = mop
        }

        if (billType == BillType.LANDLINE.value) {
            if (!AppHelper.isLandline(billIdInput.text)) {
                billIdInput.setError(R.string.invalid_landline_number)
                scrollView.post { scrollToBillIdLandlineError() }
                return
            }
        }
        if (billTitleInput.text == "") {
            billTitleInput.setError(R.string.title_applies_to_invalid)
            scrollView.post { scrollToBillTitleField() }
            return
        }
        // The identifier goes to a different request field for each type. For example, a gas entry
        // fills gasId, a mobile entry fills phoneNumber plus operator, and any unmatched type,
        // including null, fills billId.
        val bill = BillRequest()
        // A null type is sent as an empty string rather than being left unset.
        bill.type = billType ?: ""

        if (billType == BillType.LANDLINE.value) {
            bill.phoneNumber = billIdInput.text
        } else if (billType == BillType.MOBILE.value) {
            bill.phoneNumber = billIdInput.text
            bill.operator = operatorValue ?: ""
        } else if (billType == BillType.GAS.value) {
            bill.gasId = billIdInput.text
        } else if (billType == BillType.MUNICIPALITY.value) {
            bill.cardNumber = billIdInput.text
        } else if (billType == BillType.TICKET.value) {
            bill.cardNumber = billIdInput.text
        } else {
            bill.billId = billIdInput.text
        }

        bill.billTitle = billTitleInput.text
        mPresenter.addBill(bill)
    }

    /**
     * Each scroll helper targets a field's top, which is an offset within contentContainer, the
     * scroll view's only child, so it can serve directly as the scroll position.
     */
    private fun scrollToBillIdField() {
        scrollView.smoothScrollTo(0, billIdInput.top)
    }

    private fun scrollToBillIdMobileError() {
        scrollView.smoothScrollTo(0, billIdInput.top)
    }

    private fun scrollToBillIdGasError() {
        scrollView.smoothScrollTo(0, billIdInput.top)
    }

    private fun scrollToBillIdLandlineError() {
        scrollView.smoothScrollTo(0, billIdInput.top)
    }

    private fun scrollToBillTitleField() {
        scrollView.smoothScrollTo(0, billTitleInput.top)
    }

    /**
     * Sets RESULT_OK before finishing, so the starting activity receives it as the result.
     */
    private fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Builds the screen from top to bottom: toolbar, divider, then a scroll view holding the type
     * picker, identifier, confirmation number, title and submit button. It assigns every lateinit
     * view field, so it must run before any method that touches them.
     */
    private fun createContentView(): View {
        rootLayout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL

            addView(
                createToolbar(R.string.add_bill).root,
                LayoutParamsHelper.linearParams(
                    width = LayoutParamsHelper.matchParent,
                    height = LayoutParamsHelper.wrapContent
                )
            )

            addView(
                createDividerView(context),
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this@AddBillActivity.getDividerHeight())
            )

            scrollView = ScrollView(context).apply {
                contentContainer = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL

                    // Editing is disabled because the type is chosen only through the sheet opened
                    // from the overlay above this input.
                    billTypeInput = CustomEditText(context).apply {
                        setTitle(getStringRes(R.string.select_bill_type))
                        setInputType(InputType.TYPE_NULL)
                        setLeftIcon(R.drawable.ic_plus)
                        disableEditing()
                    }

                    // The overlay frame on top of the input receives the clicks
                    val inputWrapper = FrameLayout(context).apply {
                        addView(billTypeInput, FrameLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ))
                        // The overlay has no children. Its 32dp top and bottom padding gives it a
                        // height of 64dp, which is the area that takes touches.
                        billTypeContainer = FrameLayout(context).apply {
                            setPadding(
                                0,
                                dpToPxCeilInt(32),
                                0,
                                dpToPxCeilInt(32)
                            )
                        }
                        // Added after the input, so it is drawn above it in the frame and receives
                        // the touch first.
                        addView(billTypeContainer, FrameLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ))
                    }
                    addView(
                        inputWrapper,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = dpToPxCeilInt(32)
                            rightMargin = dpToPxCeilInt(16)
                            leftMargin = dpToPxCeilInt(16)
                        }
                    )

                    // No title or hint is set here; updateHints fills both once the type is known.
                    billIdInput = CustomEditText(context).apply {
                        setImeOption(EditorInfo.IME_ACTION_NEXT)
                        setInputType(InputType.TYPE_CLASS_NUMBER)

                    }
                    addView(billIdInput, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = dpToPxCeilInt(32)
                        rightMargin = dpToPxCeilInt(16)
                        leftMargin = dpToPxCeilInt(16)
                    })

                    billConfirmInput = CustomEditText(context).apply {
                        setTitle(getStringRes( R.string.title_confirmation_number))

                        setHint(getStringRes(R.string.bill_confirm_hint))
                        setImeOption(EditorInfo.IME_ACTION_NEXT)
                        setInputType(InputType.TYPE_CLASS_NUMBER)
                    }
                    addView(billConfirmInput, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = dpToPxCeilInt(32)
                        rightMargin = dpToPxCeilInt(16)
                        leftMargin = dpToPxCeilInt(16)
                    })

                    // Bill title (keyboard closes on done)
                    billTitleInput = CustomEditText(context).apply {
                        setTitle(getStringRes(R.string.bill_title))
                        setImeOption(EditorInfo.IME_ACTION_DONE)
                        setInputType(InputType.TYPE_CLASS_TEXT)
                    }
                    addView(billTitleInput, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = dpToPxCeilInt(32)
                        rightMargin = dpToPxCeilInt(16)
                        leftMargin = dpToPxCeilInt(16)
                    })

                    // Submit Button at the end
                    submitButton = HSButton(context, R.attr.colorPrimary, R.string.action_add)
                        .apply {
                            setTextColor(Color.WHITE)
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                            setTypeface(FontUtils.getBoldFont(context))
                        }
                    addView(submitButton, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dpToPxCeilInt(48)
                    ).apply {
                        leftMargin = dpToPxCeilInt(16)
                        rightMargin = dpToPxCeilInt(16)
                        topMargin = dpToPxCeilInt(40)
                    })
                }
                addView(contentContainer, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
            }
            addView(scrollView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
        return rootLayout
    }

    /**
     * Applies launch extras to the form. Each keyed extra (gas, electricity, water, ticket) sets
     * both the identifier and the type. They are checked in that order, so if several are present
     * the last one checked wins, and a billId extra then overrides the identifier. Click listeners
     * are attached only here, so the type overlay and the submit button do nothing until this has
     * run.
     */
    private fun applyIntentData() {
        val extras = intent.extras
        if (extras != null) {
            if (extras.containsKey("gas")) {
                val billId = intent.getStringExtra("gas")
                if (billId != null) {
                    billIdInput.setText(billId)
                }
                billType = BillType.fromIndex(3)
                billTypeInput.setText(BillType.getBillTypeTitle(billType))
            }
            if (extras.containsKey("electricity")) {
                val billId = intent.getStringExtra("electricity")
                if (billId != null) {
                    billIdInput.setText(billId)
                }
                billType = BillType.fromIndex(2)
                billTypeInput.setText(BillType.getBillTypeTitle(billType))
            }
            if (extras.containsKey("water")) {
                val billId = intent.getStringExtra("water")
                if (billId != null) {
                    billIdInput.setText(billId)
                }
                billType = BillType.fromIndex(1)
                billTypeInput.setText(BillType.getBillTypeTitle(billType))
            }
            if (extras.containsKey("ticket")) {
                val billId = intent.getStringExtra("ticket")
                if (billId != null) {
                    billIdInput.setText(billId)
                }
                billType = BillType.fromIndex(9)
                billTypeInput.setText(BillType.getBillTypeTitle(billType))
            }
        }

        if (!initialBillId.isNullOrEmpty()) {
            billIdInput.setText(initialBillId ?: "")
        }

        // If a keyed extra set the type, this rewrites the same title. A type that came only from
        // the type extra gets its title here, and when there is no type, a prompt hint is shown
        // instead.
        if (billType.isNullOrEmpty()) {
            billTypeInput.setHint(getString(R.string.choose_bill_title))
        } else {
            billTypeInput.setText(BillType.getBillTypeTitle(billType))
        }

        billTypeContainer.setOnClickListener(View.OnClickListener { view -> onBillTypeClick(view) })
        submitButton.setOnClickListener(View.OnClickListener { view -> onSubmitClick(view) })

        // Runs last, so the hints match whichever type the extras left in place.
        updateHints()
    }

    /**
     * Sets the identifier field's title and hint, and the title field's hint, for the current
     * type. A null or unmatched type gets the generic bill id wording with the water title hint.
     */
    private fun updateHints() {
        when (billType) {
            BillType.MOBILE.value -> {
                billIdInput.setTitle(getString(R.string.phone_number))
                billIdInput.setHint(getString(R.string.enter_bill_id_mobile))
                billTitleInput.setHint(getString(R.string.enter_bill_mobile_title))
            }
            BillType.LANDLINE.value -> {
                billIdInput.setTitle(getString(R.string.telephone_number))
                billIdInput.setHint(getString(R.string.enter_bill_id_address))
                billTitleInput.setHint(getString(R.string.enter_bill_address_title))
            }
            BillType.GAS.value -> {
                billIdInput.setTitle(getString(R.string.subscription_id))
                billIdInput.setHint(getString(R.string.enter_bill_id_gas))
                billTitleInput.setHint(getString(R.string.enter_bill_gas_title))
            }
            BillType.ELECTRICITY.value -> {
                billIdInput.setTitle(getString(R.string.bill_id))
                billIdInput.setHint(getString(R.string.enter_bill_id))
                billTitleInput.setHint(getString(R.string.enter_bill_electricity_title))
            }
            BillType.WATER.value -> {
                billIdInput.setTitle(getString(R.string.bill_id))
                billIdInput.setHint(getString(R.string.enter_bill_id))
                billTitleInput.setHint(getString(R.string.enter_bill_water_title))
            }
            BillType.TICKET.value -> {
                billIdInput.setTitle(getString(R.string.car_card_number_behind))
                billIdInput.setHint(getString(R.string.enter_car_card_number))
                billTitleInput.setHint(getString(R.string.title_fly_ticket))
                // Copies the barcode extra into the identifier, so picking ticket in the sheet
                // also replaces whatever the user has typed there.
                if (!barcode.isNullOrEmpty()) {
                    billIdInput.setText(barcode ?: "")
                }
            }
            else -> {
                billIdInput.setTitle(getString(R.string.bill_id))
                billIdInput.setHint(getString(R.string.enter_bill_id))
                billTitleInput.setHint(getString(R.string.enter_bill_water_title))
            }
        }
    }

    /**
     * Order matters here. The views must exist before applyIntentData writes to them, and
     * billType, initialBillId and barcode must be read before it runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before createContentView, so any locale it applies is already in effect when the
        // view titles are loaded.
        setAppLanguage("fa")
        setContentView(createContentView())
        mPresenter.attachView(this)

        billType = intent.getStringExtra("type")
        initialBillId = intent.getStringExtra("billId")
        barcode = intent.getStringExtra("barcode")

        applyIntentData()
    }

    /**
     * Paired with attachView in onCreate; the view is detached from the presenter before the
     * activity is torn down.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Acts only on a non-null, successful response. For any other response this method does
     * nothing, and it does not call hideLoading either.
     */
    override fun onBillAdded(response: BillResponse?) {
        if (response != null && response.isSuccess) {
            hideLoading()

            val message = getString(R.string.bill_saved)
            showMessage3(message)

            // The saved message is shown for 1500 ms before the activity finishes with its result.
            contentContainer.postDelayed({
                finishWithResult()
            }, 1500)
        }
    }

    companion object
}
