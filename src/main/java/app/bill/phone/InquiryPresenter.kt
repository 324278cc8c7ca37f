package app.bill.phone

import app.presenter.TransferContract

/**
 * Inquires the bills of a phone number for the inquiry form.
 */
interface InquiryPresenter<V : InquiryView> : TransferContract<V> {
    fun inquireBill(phoneNumber: String)
}
