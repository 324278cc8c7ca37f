/*
 * Fills a plain recycler layout. Its empty-state container is shown only when the activity holds
 * no accidents, and each row shows one accident's date and description. The list is read from the
 * activity once, when initViews runs, and the anonymous adapter keeps that reference.
 */
package ir.mimelin.android.ui.venesh.carAccidents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCarAccidentsVeneshBinding
import app.binding.LayoutRecyclerBinding
import app.carservices.fragment.CarServiceFragment
import ir.mimelin.android.R

/** The driving-accident answer: a row for each accident on record, or a note that there is none. */
class CarAccidentsResult : CarServiceFragment() {
    private lateinit var binding: LayoutRecyclerBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LayoutRecyclerBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun initViews(view: View) {
        mActivity.setToolbarTitle(getString(R.string.inquire_driving_accidents))
        val accidents = mActivity.carAccidents
        binding.container.visibility = if (accidents.isEmpty()) View.VISIBLE else View.GONE
        binding.recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = accidents.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                DataBindingUtil.inflate<ItemCarAccidentsVeneshBinding>(layoutInflater, R.layout.item_car_accidents_venesh, parent, false).root) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // A missing date or description becomes empty, so a row without a date starts with
                // the two spaces.
                DataBindingUtil.getBinding<ItemCarAccidentsVeneshBinding>(holder.itemView)!!.txtAccident.text =
                    "${accidents[position].date.orEmpty()}  ${accidents[position].description.orEmpty()}"
            }
        }
    }
}
