/*
 * Shows one product from the activity-shared ShopViewModel and routes the user's choices onward.
 * initViews subscribes the code-built view to productsStream and wires its callbacks. A selection
 * writes the color and count into the current product value before opening the reserve screen.
 */
package ir.mimelin.android.ui.shop.fragments.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.self.ShopViewModel
import kotlinx.coroutines.flow.collectLatest
import app.fragment.BaseFragment
import app.product.detail.ProductDetailView
import screens.ProductFragmentDirections
import app.product.detail.ProductView

class ProductFragment : BaseFragment() {

    private lateinit var mViewModel: ShopViewModel
    private lateinit var ui: ProductView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built in code rather than inflated; ui is lateinit, so initViews must run
        // after this assignment.
        ui = ProductDetailView(requireContext())
        return ui.root
    }

    override fun initViews(view: View) {
        // Scoped to the activity, so every screen asking ViewModelProvider with this activity gets
        // the same ShopViewModel and its product.
        mViewModel = ViewModelProvider(requireActivity())[ShopViewModel::class.java]

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Each emitted product is redrawn; the scope belongs to the view lifecycle, so
            // collection stops when the view is destroyed.
            mViewModel.productsStream.collectLatest {
                ui.showProduct(it)
            }
        }

        ui.setOnSelectionChanged { color, number ->
            val activeColor =
                mViewModel.productsStream.value.colors.firstOrNull { it.value == color }
            if (activeColor != null) {
                mViewModel.productsStream.value.userSelectedColors = mutableListOf(activeColor)
            }
            // The count is stored before the color check, so it stays set even when the check
            // below stops navigation.
            mViewModel.productsStream.value.userSelectedNumber = number
            // A color has to be picked when the product offers any
            if (color == null && mViewModel.productsStream.value.colors.isNotEmpty()) {
                showToastRes(R.string.please_select_specified_item)
                return@setOnSelectionChanged
            }
            findNavController().navigate(ProductFragmentDirections.actionProductFragmentToProductReserveFragment())
        }

        ui.setOnRetryClick {
            showStatus("https://app.example/contact", true)
        }

        // Uses the activity's navController, not findNavController(), so this target goes through
        // that controller.
        ui.showSpecifications {
            (requireActivity() as ShopActivity).navController.navigate(
                ProductFragmentDirections.actionProductFragmentToProductSpecificationFragment(it)
            )
        }

    }

}
