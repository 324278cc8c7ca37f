/*
 * Sets up the shared inquiry screen for a driving-licence lookup, with fixed text resources and a
 * button action that opens the negative-score result screen.
 */
package ir.mimelin.android.ui.venesh.negativeScore

import app.carservices.fragment.BaseInquireFragment
import carnavigation.InquireNegativeCertificateScoreDirections
import ir.mimelin.android.R

class InquireNegativeCertificateScoreFragment : BaseInquireFragment() {

    /**
     * negativeScoreToggle is read when the button fires, not when the fragment is built, so the
     * result screen gets its state at that moment.
     */
    private val buttonAction: () -> Unit = {
        val action = InquireNegativeCertificateScoreDirections.actionToNegativeScoreResult()
        action.setNegativeScoreToggle(negativeScoreToggle)
        submitInquiry(action)
    }

    override fun getButtonTextRes(): Int = R.string.inquire

    override fun getEdtTitleRes(): Int = R.string.driving_licence

    override fun getHintRes(): Int = R.string.driving_licence_hint

    override fun getButtonAction(): () -> Unit {
        return buttonAction
    }

    override fun getDescriptionRes(): Int = R.string.negative_score_description

}
