/*
 * Base for car service fragments that casts the host activity to CarServicesActivity in onCreate,
 * so mActivity is ready from then on.
 */
package app.carservices.fragment

import android.os.Bundle
import app.fragment.BaseFragment
import ir.mimelin.android.ui.venesh.view.CarServicesActivity

abstract class CarServiceFragment : BaseFragment() {
    lateinit var mActivity: CarServicesActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = requireActivity() as CarServicesActivity
    }
}
