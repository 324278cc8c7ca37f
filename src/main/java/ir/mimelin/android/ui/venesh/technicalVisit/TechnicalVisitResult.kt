/*
 * Supplies the texts CarCertificateFragment shows: the title, the VIN taken from the activity and
 * one status pair, while the left pair and the description stay empty.
 */
package ir.mimelin.android.ui.venesh.technicalVisit

import app.carservices.fragment.CarCertificateFragment
import ir.mimelin.android.R

/** The technical-visit answer: the VIN asked about and whether a valid visit is on record. */
class TechnicalVisitResult : CarCertificateFragment() {

    override fun getTitle(): String = getString(R.string.inquire_technical_inspection)

    override fun getCarNumber(): String = mActivity.inquiredVin

    override fun getLeftTitle(): String = ""

    override fun getLeftValue(): String = ""

    override fun getRightTitle(): String = getString(R.string.technical_visit_status)

    /**
     * Only true reads as valid, so a null value shows invalid.
     */
    override fun getRightValue(): String =
        getString(if (mActivity.getTechnicalVisit().value == true) R.string.technical_visit_valid else R.string.technical_visit_invalid)

    override fun getDescriptValue(): String = ""
}
