/*
 * Shows InquiryModel items in a RecyclerView, one InquiryItemView per row. The adapter owns its
 * mutable list: replaceItems swaps the contents and deselectAll clears every selected flag, and
 * both then refresh the whole list. Each bound row gets frame layout params and a buy-button click
 * that reports its model to onBuyClickListener. Its model's selected flag is also reset before the
 * view receives it.
 */
package app.ui.inquiry

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.search.FlightInfo
import app.ui.inquiry.LayoutParamsHelper.MATCH_PARENT
import app.ui.inquiry.LayoutParamsHelper.WRAP_CONTENT
import app.ui.inquiry.LayoutParamsHelper.frameParamsWithMargins
import bill.BillWater as AirItem
import bill.SelnoRelPhone
import bill.BillWater
import bill.Ticket
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.widget.InquiryItemView
import response.BillResponse.BalanceCallback
import response.InitializeResponse

class InquiryAdapter(
  val list: MutableList<InquiryModel>,
  private val onBuyClickListener: (InquiryModel) -> Unit) : RecyclerView.Adapter<InquiryAdapter.InquiryViewHolder>() {

  /**
   * Copies the given items into the adapter's own list instance rather than keeping the caller's
   * list.
   */
  fun replaceItems(list: List<InquiryModel>) {
    this.list.clear()
    this.list.addAll(list)
    notifyDataSetChanged()
  }

  @SuppressLint("NotifyDataSetChanged")
  fun deselectAll(){
    list.forEach { it.selected = false }
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(holder: InquiryViewHolder, position: Int) {
    holder.bind(list[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InquiryViewHolder {
    // rv must be assigned before the first row is created. Reading the lateinit property earlier
    // throws UninitializedPropertyAccessException.
    return InquiryViewHolder(InquiryItemView(parent.context, rv), { onBuyClickListener(it) })
  }

  override fun getItemCount(): Int = list.size

  lateinit var rv: RecyclerView

  class InquiryViewHolder(
    private val inquiryItemView: InquiryItemView,
    private val onBuyClickListener: (InquiryModel) -> Unit) : RecyclerView.ViewHolder(inquiryItemView) {
    fun bind(inquiryModels: InquiryModel) {
      // Params are set again on every bind: full width, wrapped height, centered, with 8 dp side
      // margins and 4 dp top and bottom margins.
      inquiryItemView.layoutParams = frameParamsWithMargins(MATCH_PARENT, WRAP_CONTENT.toFloat(), Gravity.CENTER, 8F, 4F, 8F, 4F)
      inquiryItemView.setOnBuyButtonClick { onBuyClickListener(inquiryModels) }
      // Selection is cleared before the model reaches the view, so a flag set elsewhere does not
      // survive a rebind of its row.
      inquiryModels.selected = false
      inquiryItemView.inquiryModels = inquiryModels
    }
  }

  /**
   * selected is the one mutable field shared by all subclasses. Data types overlap: BillWater,
   * also imported as AirItem, backs TicketItem, TrainItem and ServiceItem, and SelnoRelPhone backs
   * both bus items. So only the subclass tells the kinds apart.
   */
  sealed class InquiryModel(var selected: Boolean) {
    class TicketItem(val data: AirItem, selected: Boolean = false) : InquiryModel(selected)
    class TrainItem(val data: BillWater, selected: Boolean = false) : InquiryModel(selected)
    class ConfigItem(val data: BalanceCallback, selected: Boolean = false) : InquiryModel(selected)
    class FlightItem(val data: FlightModel, val info: FlightInfo, selected: Boolean = false) : InquiryModel(selected)
    /**
     * label has no default and comes after the defaulted selected, so a call that omits selected
     * must pass label by name.
     */
    class ItemWithLabel(val data: InitializeResponse.BookingItem, selected: Boolean = false, val label: String?) : InquiryModel(selected)
    class BusTripItem(val data: SelnoRelPhone, selected: Boolean = false) : InquiryModel(selected)
    class BusItem(val data: SelnoRelPhone, selected: Boolean = false) : InquiryModel(selected)
    class HotelItem(val data: Ticket, selected: Boolean = false) : InquiryModel(selected)
    class ServiceItem(val data: BillWater, selected: Boolean = false) : InquiryModel(selected)
  }
}
