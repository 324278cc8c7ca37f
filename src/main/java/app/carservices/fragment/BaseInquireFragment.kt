/*
 * Abstract inquiry form for car services, where subclasses supply the texts and the button action
 * and the host activity's serviceType picks the setup. onCreateView builds the FragmentInquire
 * layout that every later step uses. onViewCreated fills in texts, wires the text listener (which
 * stores inputText and enables the button) and the toggle, then fills in a value from the
 * navigation arguments and sets input limits. submitInquiry later hands inputText to the
 * activity's navigation method for the current service.
 */
package app.carservices.fragment

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavDirections
import androidx.navigation.fragment.navArgs
import app.carservices.args.NegativeScoreArgs
import app.carservices.technicalvisit.TechnicalVisitArgs
import ir.mimelin.android.R
import ir.mimelin.android.ui.venesh.view.CarServicesActivity
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.FragmentInquire

abstract class BaseInquireFragment : CarServiceFragment() {
    /**
     * Assigned only in onCreateView, so it must not be touched before that callback has run.
     */
    private lateinit var layout: FragmentInquire
    /**
     * Last text reported by the field's change listener; it starts empty and is the value
     * submitInquiry sends.
     */
    private var inputText: String = ""

    /**
     * Flipped by customToggle for NegativeScore; nothing in this class changes the UI for it.
     */
    var negativeScoreToggle = true

    /**
     * True shows the car_no hint and the second description; false shows car_vin.
     */
    var technicalVisitToggle = true

    var carAccidentsToggle = true

    /**
     * Filled from NegativeScoreArgs only when serviceType is NegativeScore.
     */
    private var savedNegativeScore: String? = null

    private var savedTechnicalVisit: String? = null

    abstract fun getDescriptionRes(): Int

    abstract fun getHintRes(): Int

    abstract fun getEdtTitleRes(): Int

    abstract fun getButtonTextRes(): Int

    /**
     * Called on every click, not once, so the lambda returned at click time is the one that runs.
     */
    abstract fun getButtonAction(): () -> Unit


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentInquire(requireContext()).also {
        layout = it
    }

    override fun onResume() {
        super.onResume()
        // This runs after onViewCreated, so it overrides the disabled state set there whenever the
        // field already holds text.
        layout.btn.isEnabled = layout.etCar.text.isNotEmpty()
    }

    /**
     * Each service type uses its own activity navigation method; other types do nothing. For
     * example, NegativeScore with input "1234" calls navigateWithLicense("1234", direction).
     */
    fun submitInquiry(direction: NavDirections) {
        when (mActivity.serviceType) {
            CarServicesActivity.CarServiceType.NegativeScore ->
                mActivity.navigateWithLicense(inputText, direction)
            CarServicesActivity.CarServiceType.TechnicalVisit ->
                mActivity.navigateWithVinDirection(inputText, direction)
            CarServicesActivity.CarServiceType.CarAccidents ->
                mActivity.navigateWithVin(inputText, direction)
            else -> Unit
        }

    }

    override fun initViews(view: View) = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both delegates are lazy, and each is read only in its own service branch below.
        val negativeScoreArgs: NegativeScoreArgs by navArgs()
        val technicalVisitArgs: TechnicalVisitArgs by navArgs()

        layout.apply {
            tvDescription.text = getString(getDescriptionRes())
            etCar.hint = getString(getHintRes())
            etCar.setTitle(getString(getEdtTitleRes()))
            btn.text = getString(getButtonTextRes())
            btn.setOnClickListener {

                getButtonAction().invoke()
            }
            // The button stays off until typed text, a value from the arguments or onResume turns
            // it on.
            btn.isEnabled=false

            etCar.setMTextChangeListener( object :CustomEditText.CustomEditTextChangeListener {
                override fun onTextChanged(newText: String?) {

                    inputText=newText.toString()
                    // Any non-empty text enables the button; clearing the field to empty disables
                    // it again.
                    btn.isEnabled=inputText.isNotEmpty()
                }

                override fun onTextCleared() {

                }

            })

            customToggle.setOnItemClickListener {
                // The branches for TechnicalVisit and CarAccidents flip their flag first, then
                // choose the description and hint from the new value.
                when (mActivity.serviceType) {
                    CarServicesActivity.CarServiceType.NegativeScore ->
                        negativeScoreToggle=!negativeScoreToggle
                    CarServicesActivity.CarServiceType.TechnicalVisit -> {
                        technicalVisitToggle = !technicalVisitToggle
                        tvDescription.text =
                            getString(if (technicalVisitToggle) R.string.title_fragment_technical_visit_inquire2 else R.string.title_fragment_technical_visit_inquire)
                        etCar.hint = getString(if (technicalVisitToggle)R.string.car_no else R.string.car_vin)
                    }
                    CarServicesActivity.CarServiceType.CarAccidents -> {
                      carAccidentsToggle = !carAccidentsToggle
                        tvDescription.text =
                            getString(if (carAccidentsToggle) R.string.title_fragment_car_accidents_inquire2 else R.string.title_fragment_car_accidents_inquire)
                        etCar.hint = getString(if (carAccidentsToggle)R.string.car_no else R.string.car_vin)

                    }
                    else -> Unit
                }
            }

            // This step runs after the listeners are set, so any text filled in here goes through
            // the field like typed text.
            when (mActivity.serviceType) {
                CarServicesActivity.CarServiceType.NegativeScore -> {
                    savedNegativeScore = negativeScoreArgs.value
                    // Only a non-empty value fills in the field and enables the button.
                    if (!savedNegativeScore.isNullOrEmpty()) {
                        etCar.setText(savedNegativeScore)
                        btn.isEnabled=true
                    }
                    mActivity.setToolbarTitle(getString(R.string.inquire_negative_score_license))
                    etCar.inputType = InputType.TYPE_CLASS_NUMBER
                    // NegativeScore takes digits only, up to 11 of them.
                    etCar.setMaxLength(11)
                }
                CarServicesActivity.CarServiceType.TechnicalVisit -> {
                    savedTechnicalVisit = technicalVisitArgs.value
                    // Any non-null value enables the button, even an empty one, but the field is
                    // filled only when the value is non-empty.
                    if (savedTechnicalVisit != null) {
                        if(!savedTechnicalVisit.isNullOrEmpty()) etCar.setText(savedTechnicalVisit)
                        btn.isEnabled = true
                    }

                    mActivity.setToolbarTitle(getString(R.string.inquire_technical_inspection))
                    etCar.inputType = InputType.TYPE_CLASS_TEXT
                    // Text input, capped at 17 characters.
                    etCar.setMaxLength(17)

                }
                // CarAccidents fills in nothing from the arguments; it sets only the title and
                // input limits.
                CarServicesActivity.CarServiceType.CarAccidents -> {
                    mActivity.setToolbarTitle(getString(R.string.inquire_driving_accidents))
                    etCar.inputType = InputType.TYPE_CLASS_TEXT
                    etCar.setMaxLength(17)
                }
                else -> Unit
            }
        }
    }
}
