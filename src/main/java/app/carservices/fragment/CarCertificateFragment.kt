/*
 * Abstract result card for a car service inquiry, where subclasses supply the title, values and
 * car number. initViews reads image flags from the navigation arguments, sets the toolbar title by
 * serviceType, and fills in the shared texts. It then styles the NegativeScore or TechnicalVisit
 * case, picking value colours and the drawable.
 */
package app.carservices.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.carservices.args.CertificateArgs
import app.util.resolveColor
import ir.mimelin.android.R
import ir.mimelin.android.ui.venesh.view.CarServicesActivity
import ir.mimelin.android.widget.CarCertificateItem

abstract class CarCertificateFragment : CarServiceFragment() {
    /**
     * Defaults to true until initViews copies the value from the arguments.
     */
    private var firstImageEnabled:Boolean=true
    private var secondImageEnabled:Boolean = true
    private lateinit var layout: CarCertificateItem

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = CarCertificateItem(requireContext()).also { layout = it }

    override fun initViews(view: View) {
        val firstArguments: CertificateArgs by navArgs()
        val secondArguments: CertificateArgs by navArgs()

        // These flags decide the drawable below: false shows image_dept_clear and true shows
        // image_dept.
        firstImageEnabled=firstArguments.imageEnabled
        secondImageEnabled=secondArguments.imageEnabled

        when (mActivity.serviceType) {
            CarServicesActivity.CarServiceType.NegativeScore -> mActivity.setToolbarTitle(
                getString(R.string.inquire_negative_score_license)
            )
            CarServicesActivity.CarServiceType.TechnicalVisit -> mActivity.setToolbarTitle(
                getString(R.string.inquire_technical_inspection)
            )
            else -> Unit
        }

        layout.apply {
            txtTitle.text = getTitle()
            txtTitleRight.text = getRightTitle()
            txtTitleLeft.text = getLeftTitle()
            txtTitleRightValue.text = getRightValue()
            txtTitleLeftValue.text = getLeftValue()
            when (mActivity.serviceType) {
                CarServicesActivity.CarServiceType.NegativeScore -> {
                    // The description joins a fixed label with the car number, and the extra
                    // description rows are hidden.
                    txtDescript.text =
                        String.format("%s: %s ", "شماره", getCarNumber())
                    txtTitleDescript.visibility = View.GONE
                    txtTitleDescriptValue.visibility = View.GONE
                    // The value is parsed as an Int; above zero gives colorPrimary, and zero or
                    // less gives colorGray8. For example, "2" is primary and "0" is gray.
                    txtTitleRightValue.setTextColor(
                        if (getRightValue().toInt() > 0) resolveColor(R.color.colorPrimary) else resolveColor(
                            R.color.colorGray8
                        )
                    )
                    txtTitleLeftValue.setTextColor(
                        if (getLeftValue().toInt() > 0) resolveColor(R.color.colorPrimary) else resolveColor(
                            R.color.colorGray8
                        )
                    )
                    imageView.setImageResource(if(!isFirstImageEnabled()) R.drawable.image_dept_clear
                    else R.drawable.image_dept)
                }
                CarServicesActivity.CarServiceType.TechnicalVisit -> {
                    // The format puts the car number first, followed by ":VIN" and a fixed label.
                    txtDescript.text = String.format(
                        "%s %s %s ",
                        getCarNumber(),
                        ":VIN",
                        "شماره"
                    )
                    txtDescript.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    txtTitleDescript.text = getString(R.string.address)
                    // Only an exact true picks darkModeRed2 below; false or null picks
                    // lightModeRed2.
                    val available = mActivity.getTechnicalVisit().value
                    txtTitleDescriptValue.text = getDescriptValue()
                    txtDescript.text = String.format(
                        "%s %s %s ",
                        getCarNumber(),
                        ":VIN",
                        "شماره"
                    )
                    txtTitleRightValue.setTextColor(
                        resolveColor(
                            if (available == true) R.color.darkModeRed2 else R.color.lightModeRed2
                        )
                    )
                    // Uses the second flag, while NegativeScore uses the first.
                    imageView.setImageResource(if(!isSecondImageEnabled()) R.drawable.image_dept_clear
                    else R.drawable.image_dept)
                }
                else -> Unit
            }
        }
    }

    abstract fun getTitle(): String

    abstract fun getRightTitle(): String

    abstract fun getDescriptValue(): String

    abstract fun getLeftTitle(): String

    /**
     * For NegativeScore this must be an integer string, because it is parsed with toInt.
     */
    abstract fun getRightValue(): String

    abstract fun getLeftValue(): String

    abstract fun getCarNumber(): String

    fun isFirstImageEnabled():Boolean=firstImageEnabled

    fun isSecondImageEnabled():Boolean=secondImageEnabled
}
