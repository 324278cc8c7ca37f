/*
 * Fills the certificate result screen with the negative-score data held by the host activity,
 * turning each null field into an empty string and leaving the description blank.
 */
package ir.mimelin.android.ui.venesh.negativeScore

import app.carservices.fragment.CarCertificateFragment
import ir.mimelin.android.R

class NegativeScoreResult : CarCertificateFragment() {

    /**
     * Uses the car-licence title when isFirstImageEnabled() is true and the bike-licence title
     * otherwise.
     */
    override fun getTitle(): String =
        if (isFirstImageEnabled()) getString(R.string.car_license) else getString(R.string.bike_license)

    override fun getCarNumber(): String = mActivity.negativeScore.carNumber ?: ""

    override fun getLeftTitle(): String = getString(R.string.negative_score_license)

    override fun getLeftValue(): String = mActivity.negativeScore.score ?: ""

    override fun getRightTitle(): String = getString(R.string.offense_count)

    override fun getRightValue(): String = mActivity.negativeScore.offenseCount ?: ""

    override fun getDescriptValue(): String = ""

}
