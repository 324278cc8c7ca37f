/*
 * Builds an eight-field form for one passenger and turns its edits into Passenger objects. bind
 * hides the fields the inputs do not ask for. setPassengerData fills every field and only then
 * binds the passenger, so that later text changes make notifyChanged send the listener a new
 * Passenger. The two date fields send their taps to the listener, and the owner writes the picked
 * date back with setBirthDate or setPassportExpDate.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import app.model.search.Passenger
import app.model.search.PassengerDataResponse.PassengerDataInput
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt

/**
 * The form for one passenger. bind shows only the fields the airline asks for; every edit is
 * reported as a passenger carrying the form's values, and the two date fields ask the owner to
 * pick the date.
 */
class PassengerInformationView(context: Context) : LinearLayout(context) {

    /**
     * The two click callbacks come from taps on the date fields. The third comes from any text
     * change after a passenger is bound.
     */
    interface PassengerInformationChangeListener {
        fun onBirthDateClick()
        fun onPassportExpiryClick()
        fun onPassengerInformationChanged(passenger: Passenger)
    }

    private var listener: PassengerInformationChangeListener? = null
    /**
     * Set by setPassengerData. While it is null, notifyChanged reports nothing.
     */
    private var passenger: Passenger? = null

    /**
     * Each field call adds its view to this layout, so the form shows the fields in the order
     * these properties are declared.
     */
    private val firstName = field(R.string.passenger_first_name)
    private val lastName = field(R.string.passenger_last_name)
    private val firstNameEn = field(R.string.passenger_first_name_en)
    private val lastNameEn = field(R.string.passenger_last_name_en)
    private val nationalCode = field(R.string.passenger_national_code)
    /**
     * With no listener set, a tap on a date field does nothing.
     */
    private val birthDate = field(R.string.birthdate).apply {
        disableInput()
        setOnClickListener { listener?.onBirthDateClick() }
    }
    private val passportNumber = field(R.string.passport_number)
    private val passportExpDate = field(R.string.passenger_passport_exp_date).apply {
        disableInput()
        setOnClickListener { listener?.onPassportExpiryClick() }
    }

    init {
        orientation = VERTICAL
    }

    private fun field(title: Int) = CustomEditText(context).also { field ->
        field.setTitle(context.getString(title))
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any change of any field runs notifyChanged.
            override fun afterTextChanged(s: Editable?) = notifyChanged()
        })
        addView(field, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            // Each field gets 16dp at the sides and 8dp above, with nothing below, so the fields
            // sit 8dp apart.
            setMargins(16.dpToPxCeilInt(), 8.dpToPxCeilInt(), 16.dpToPxCeilInt(), 0)
        })
    }

    fun setOnPassengerInformationChangeListener(listener: PassengerInformationChangeListener) {
        this.listener = listener
    }

    /** Shows the fields the inputs require for the passenger at this position. */
    fun bind(inputs: PassengerDataInput, position: Int) {
        // Both Persian name fields share one flag, as do both English ones. Hidden fields are
        // GONE, so they take no space and validate skips them.
        firstName.show(inputs.persianName)
        lastName.show(inputs.persianName)
        firstNameEn.show(inputs.englishName)
        lastNameEn.show(inputs.englishName)
        nationalCode.show(inputs.nationalId)
        birthDate.show(inputs.dateOfBirth)
        passportNumber.show(inputs.passportNumber)
        passportExpDate.show(inputs.passportExpirationDate)
    }

    private fun CustomEditText.show(shown: Boolean) {
        visibility = if (shown) View.VISIBLE else View.GONE
    }

    /** Fills the form; edits are reported only from then on. */
    fun setPassengerData(passenger: Passenger) {
        // Cleared first, so the watchers run by the setText calls below find no passenger and
        // report nothing.
        this.passenger = null
        firstName.setText(passenger.firstName.orEmpty())
        lastName.setText(passenger.lastName.orEmpty())
        firstNameEn.setText(passenger.firstNameEn.orEmpty())
        lastNameEn.setText(passenger.lastNameEn.orEmpty())
        nationalCode.setText(passenger.nationalCode.orEmpty())
        birthDate.setText(passenger.birthDate.orEmpty())
        passportNumber.setText(passenger.passportNumber.orEmpty())
        passportExpDate.setText(passenger.passportExpDate.orEmpty())
        this.passenger = passenger
    }

    fun setBirthDate(date: String) = birthDate.setText(date)

    fun setPassportExpDate(date: String) = passportExpDate.setText(date)

    /** True when every shown field is filled in; each empty one shows an error. */
    fun validate(): Boolean {
        // Every visible field is visited with no early return, so all empty ones show their error
        // at once. Text made only of whitespace counts as empty.
        var valid = true
        listOf(firstName, lastName, firstNameEn, lastNameEn, nationalCode, birthDate, passportNumber, passportExpDate)
            .filter { it.visibility == View.VISIBLE }
            .forEach {
                if (it.text.isBlank()) {
                    it.setError(R.string.field_required)
                    valid = false
                } else it.clearError()
            }
        return valid
    }

    private fun notifyChanged() {
        val bound = passenger ?: return
        // Each report is a new Passenger. Hidden fields still give whatever text they hold.
        listener?.onPassengerInformationChanged(Passenger().apply {
            firstName = this@PassengerInformationView.firstName.text
            lastName = this@PassengerInformationView.lastName.text
            firstNameEn = this@PassengerInformationView.firstNameEn.text
            lastNameEn = this@PassengerInformationView.lastNameEn.text
            nationalCode = this@PassengerInformationView.nationalCode.text
            birthDate = this@PassengerInformationView.birthDate.text
            passportNumber = this@PassengerInformationView.passportNumber.text
            passportExpDate = this@PassengerInformationView.passportExpDate.text
            // The form has no gender or nationality fields, so those two values are copied from
            // the bound passenger.
            gender = bound.gender
            nationality = bound.nationality
        })
    }
}
