/*
 * Lets the user edit one passenger's details passed in through the launching intent, and returns
 * them as the activity result. onCreate builds the whole view tree in code: a toolbar pinned to
 * the top, and a scroll view under it holding the passenger form and a submit button. Then
 * setupPassengerView binds the form, or finishes the activity if either extra is missing. Form
 * edits come back through onPassengerInformationChanged and are copied into the passenger read
 * from the intent. The date fields open a picker whose request code (1 for birth date, 2 for
 * passport expiry) lets onDateSet send the picked date to the right form field. On a valid submit,
 * that same passenger object and the position are returned with RESULT_OK.
 */
package ir.mimelin.android.ui.evrato.flight.passengers.info

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import calendar.CalendarDate
import dagger.hilt.android.AndroidEntryPoint
import datepicker.DatePickerDialog
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.evrato.flight.passengers.PassengersInformationFragment
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.widget.HSButton
import ir.mimelin.android.widget.PassengerInformationView
import java.util.Calendar
import java.util.Locale
import app.ui.inquiry.LayoutParamsHelper
import datelistener.DatePickerListener
import app.model.search.Passenger
import app.phone.ui.createToolbar
import app.util.getActionBarHeight
import app.util.logInfo
import app.views.ViewIds

@AndroidEntryPoint
class SelectInformationActivity : BaseActivity(),
    PassengerInformationView.PassengerInformationChangeListener,
    DatePickerListener {
    /**
     * Read lazily from the "info" extra on first access, and null if the extra is absent or of
     * another type; it supplies the form inputs and the passenger type.
     */
    val infoArg: PassengersInformationFragment.PassengerRow? by lazy {
        intent?.getSerializableExtra("info") as? PassengersInformationFragment.PassengerRow
    }
    /**
     * This one instance is changed in place by onPassengerInformationChanged and is the object put
     * into the result on submit.
     */
    val passenger: Passenger? by lazy { intent?.getSerializableExtra("passenger") as? Passenger }
    /**
     * Filled from the "position" extra in setupPassengerView and sent back unchanged with the
     * result, so the caller can tell which row was edited; -1 when the launcher gave none.
     */
    var position: Int = -1

    /**
     * All of these are assigned in buildContentView; reading any of them before onCreate has
     * called it throws.
     */
    lateinit var rootLayout: ConstraintLayout
    lateinit var toolbarLayout: View
    lateinit var scrollView: ScrollView
    lateinit var contentLayout: LinearLayout
    lateinit var passengerInfoView: PassengerInformationView
    lateinit var btnSubmit: HSButton

    @Suppress("unused")
    private fun onSubmitClicked(view: View) {
        // When validation fails nothing happens and the activity stays open.
        if (passengerInfoView.validate()) {
            // The type comes from the info row because onPassengerInformationChanged does not copy
            // it; it falls back to an empty string when no row was given.
            passenger?.type = infoArg?.type ?: ""

            val bundle = Bundle()
            // The !! holds because this listener is only attached when setupPassengerView found a
            // non-null passenger.
            bundle.putSerializable("passenger", passenger!!)
            bundle.putInt("position", position)
            logInfo("ir.mimelin.android.ui.base.view.BaseActivity , passenger = $passenger")
            logInfo("ir.mimelin.android.ui.base.view.BaseActivity , position = $position")
            val resultIntent = Intent()
            resultIntent.putExtras(bundle)
            // The caller reads the "passenger" and "position" keys from the returned extras.
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAppLanguage("fa")
        // The views must exist before setupPassengerView binds data to them.
        setContentView(buildContentView())
        setupPassengerView()
    }

    fun buildContentView(): View {

        btnSubmit = HSButton(this, ir.mimelin.android.R.attr.btn_primary, 2131952984).apply {
            id =
                ViewIds.generateId()
            setTextColor(Color.WHITE)
        }

        rootLayout = ConstraintLayout(this).apply {
            id =
                View.generateViewId()
        }
        // The toolbar is given the action bar's height and an id, so the ConstraintSets below can
        // refer to it.
        toolbarLayout = createToolbar(2131951929).root.apply {
            id = ViewIds.generateId()
        }.also { v ->
            rootLayout.addView(
                v,
                ConstraintLayout.LayoutParams(
                    MATCH_PARENT,
                    getActionBarHeight(rootLayout.context)
                )
            )
        }
        // The scroll view is added with height 0 (match constraints), so its top and bottom
        // constraints below make it fill the space between the toolbar and the root's bottom.
        scrollView = ScrollView(rootLayout.context).apply {
            isVerticalScrollBarEnabled = false
            id = View.generateViewId()
            contentLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                passengerInfoView = PassengerInformationView(context)
                addView(
                    passengerInfoView,
                    LayoutParamsHelper.linearParams(
                        LayoutParamsHelper.matchParent,
                        LayoutParamsHelper.wrapContent
                    ).apply {
                        topMargin = dpToPxCeilInt(16)
                    })
                addView(btnSubmit, LayoutParamsHelper.linearParams(LayoutParamsHelper.matchParent, 48).apply {
                    topMargin = dpToPxCeilInt(32)
                    leftMargin = dpToPxCeilInt(16)
                    rightMargin = dpToPxCeilInt(16)
                    bottomMargin = dpToPxCeilInt(24)
                })
            }
            addView(contentLayout, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }.also { v ->
            rootLayout.addView(v, ConstraintLayout.LayoutParams(MATCH_PARENT, 0))
        }
        rootLayout.also { root ->
            ConstraintSet().also { set ->
                set.clone(rootLayout)
                set.connect(toolbarLayout.id, ConstraintSet.LEFT, root.id, ConstraintSet.LEFT, 0)
                set.connect(toolbarLayout.id, ConstraintSet.RIGHT, root.id, ConstraintSet.RIGHT, 0)
                set.connect(toolbarLayout.id, ConstraintSet.TOP, root.id, ConstraintSet.TOP, 0)
            }.applyTo(root)

            // Each ConstraintSet clones the root's current state, so this second clone already
            // holds the toolbar links that were just applied, and both sets of links survive.
            ConstraintSet().also { set ->
                set.clone(rootLayout)
                set.connect(scrollView.id, ConstraintSet.LEFT, root.id, ConstraintSet.LEFT, 0)
                set.connect(scrollView.id, ConstraintSet.TOP, toolbarLayout.id, ConstraintSet.BOTTOM, 0)
                set.connect(scrollView.id, ConstraintSet.RIGHT, root.id, ConstraintSet.RIGHT, 0)
                set.connect(scrollView.id, ConstraintSet.BOTTOM, root.id, ConstraintSet.BOTTOM, 0)
            }.applyTo(root)
        }

        return rootLayout
    }


    fun setupPassengerView() {
        position = intent.getIntExtra("position", -1)
        val infoArg = this.infoArg
        // Both extras are required; otherwise the activity finishes without calling setResult, so
        // the caller gets the default cancelled result.
        if (infoArg != null && passenger != null) {
            passengerInfoView.setOnPassengerInformationChangeListener(this)
            // Any row that is present must carry non-null dataInputs, or this throws.
            passengerInfoView.bind(infoArg.dataInputs!!, infoArg.passengerPosition)
            passengerInfoView.setPassengerData(passenger!!)
            btnSubmit.setOnClickListener { onSubmitClicked(it) }
        } else {
            finish()
        }

    }

    override fun onBirthDateClick() {
        // The range runs from 100 years before today up to today: with a current year Y, the
        // earliest year is Y−100 and the latest is Y.
        val date = Calendar.getInstance()
        val maxDate = Calendar.getInstance()
        maxDate[Calendar.YEAR] = maxDate[Calendar.YEAR] - 0
        date[Calendar.YEAR] = date[Calendar.YEAR] - 100

        // Request code 1 marks a birth-date pick for onDateSet.
        val mDatePicker = DatePickerDialog.DatePickerBuilder()
            .setRequestCode(1)
            .setMaxDate(maxDate)
            .setMinDate(date)
            .setDismissOnSelect(true)
            .setShowYearSelector(true)
            .setShowTitle(true)
            .setListener(this)

        mDatePicker.show(supportFragmentManager, "")
    }


    override fun onPassportExpiryClick() {
        // The range runs from 50 years before today to 100 years after it, so expired passport
        // dates can also be picked.
        val date = Calendar.getInstance()
        val maxDate = Calendar.getInstance()
        maxDate[Calendar.YEAR] = maxDate[Calendar.YEAR] + 100
        date[Calendar.YEAR] = date[Calendar.YEAR] - 50

        val mDatePicker = DatePickerDialog.DatePickerBuilder()
            .setRequestCode(2)
            .setMaxDate(maxDate)
            .setMinDate(date)
            .setDismissOnSelect(true)
            .setShowYearSelector(true)
            .setShowTitle(true)
            .setListener(this)

        mDatePicker.show(supportFragmentManager, "")
    }

    /**
     * Request codes other than 1 and 2 are ignored; the calendar argument is not used.
     */
    override fun onDateSet(
        requestCode: Int, calendar: Calendar?, year: Int, monthOfYear: Int, dayOfMonth: Int
    ) {
        if (requestCode == 1) {
            val mPickedDate = PickedDate()
            mPickedDate.setDate(
                year,
                monthOfYear,
                dayOfMonth
            )
            passengerInfoView.setBirthDate(mPickedDate.toDateString())
        } else if (requestCode == 2) {
            val mPickedDate = PickedDate()
            mPickedDate.setDate(
                year,
                monthOfYear,
                dayOfMonth
            )
            passengerInfoView.setPassportExpDate(mPickedDate.toDateString())
        }
    }

    /**
     * setDate fills the inherited year, month and day, which toDateString then formats. For
     * example, year 1370, month 5 and day 9 give "1370-05-09".
     */
    inner class PickedDate : CalendarDate() {
        // Year, then zero-padded month and day, joined by dashes
        fun toDateString(): String {
            // Locale.US keeps the digits ASCII, whatever the app language is.
            return String.format(
                Locale.US,
                "%d-%s-%s",
                year,
                if (month < 10) "0$month" else month.toString(),
                if (day < 10) "0$day" else day.toString()
            )
        }
    }

    /**
     * Only the fields listed are copied, and type is not among them. If the intent held no
     * passenger, the update is skipped.
     */
    override fun onPassengerInformationChanged(passenger: Passenger) {
        this.passenger?.also { main ->
            main.firstName = passenger.firstName
            main.lastName = passenger.lastName
            main.firstNameEn = passenger.firstNameEn
            main.lastNameEn = passenger.lastNameEn
            main.nationalCode = passenger.nationalCode
            main.birthDate = passenger.birthDate
            main.gender = passenger.gender
            main.nationality = passenger.nationality
            main.passportNumber = passenger.passportNumber
            main.passportExpDate = passenger.passportExpDate

        }
    }
}
