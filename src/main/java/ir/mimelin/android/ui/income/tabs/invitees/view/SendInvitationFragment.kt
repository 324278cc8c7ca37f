/*
 * Lets the user pick one of their referral ids, fills an invitation message from it, and sends
 * that message through the share sheet, the SMS app or a contact picker activity. initViews
 * attaches to the presenter and requests the ids. The presenter answers through showIds, which
 * fills the id dropdown and preselects the first id. Every id choice goes through
 * updateSelectedId, which sets selectedId and inviteeName and rebuilds the message text, so the
 * message follows the latest pick. The sendSmsChecked flag is read once from the host intent and
 * switches the accept button and the dialog between the SMS/share path and the contacts path.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AlertDialog

import ir.mimelin.android.R

import app.model.MyReferIdsResponse
import app.phone.ui.ToolbarView
import app.phone.ui.createToolbar
import app.util.hide
import app.util.logInfo

import income.presenter.EarningsPresenter

import ir.mimelin.android.widget.DialogFragmentInvitation
import ir.mimelin.android.widget.FragmentSendInvitation

import javax.inject.Inject

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SendInvitationFragment : HiltSendInvitationFragment(), ContactIdsView {

    @Inject
    lateinit var mPresenter: EarningsPresenter<ContactIdsView>

    lateinit var appBarUi: ToolbarView
    private lateinit var layout: FragmentSendInvitation
    private lateinit var dialog: AlertDialog
    private lateinit var dialogLayout: DialogFragmentInvitation
    /**
     * Read from the host activity's intent in initViews. True selects the SMS/share flow and false
     * the contacts flow.
     */
    private var sendSmsChecked = false
    /**
     * selectedId and inviteeName are both format arguments of the invitation text, and both stay
     * empty until an id is chosen.
     */
    private var selectedId = ""
    private var inviteeName = ""
    /**
     * Holds the last list from showIds, so updateSelectedId can look up the referral link for a
     * chosen id.
     */
    private var ids = ArrayList<MyReferIdsResponse.DataItem>()
    /**
     * Sent to ContactActivity as the "ID" extra. It is set by a dropdown pick or by the first
     * loaded id.
     */
    var contactId: String = ""

    override fun initViews(view: View) {
        dialogLayout = DialogFragmentInvitation(requireContext())
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(dialogLayout)
        dialog = builder.create()

        // Here inviteeName and selectedId are still empty, so the message is the template with
        // blank arguments until updateSelectedId runs.
        layout.edtInvitation.setText(
            getString(
                R.string.txt_mobile_invitation,
                inviteeName,
                selectedId
            )
        )

        // The view must be attached before loadReferIds() so the loaded ids reach showIds.
        mPresenter.attachView(this)
        paymentHandler = mPresenter
        showProgress2()
        mPresenter.loadReferIds()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        layout.edtChooseId.setOnItemClickListener { parent, view, position, id ->
            onChooseIdItemSelected(parent, view, position, id)
        }

        // A missing intent or a missing extra both fall back to false.
        sendSmsChecked =
            requireActivity().intent?.getBooleanExtra("sendSmsChecked", false) ?: false

        layout.btnAccept.setOnClickListener { onAcceptClick(it) }

        dialogLayout.sendInvitationLayout.setOnClickListener {
            onSendInvitationLayoutClick(it)
        }

        dialogLayout.inviteFriendsLayout.setOnClickListener {
            onInviteFriendsClick(it)
        }

        if (sendSmsChecked) {
            setTitle(R.string.mobile_number)
            layout.cbSendSms.hide()
        } else setTitle(R.string.invite_friends)
    }

    private fun onAcceptClick(view: View) {
        // hideView runs first on both paths.
        hideView()
        if (sendSmsChecked) shareInvitation()
        else requestContactsPermission()
    }

    private fun onSendInvitationLayoutClick(view: View) {
        // Only the SMS branch dismisses the dialog; the share branch leaves it open behind the
        // chooser.
        if (sendSmsChecked) {
            sendSms()
            dialog.dismiss()
        } else shareInvitation()
    }

    private fun onInviteFriendsClick(view: View) {
        dialog.dismiss()
        requestContactsPermission()
    }

    private fun onChooseIdItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The value is the adapter item's string, and showIds builds those items only from
        // non-null ids.
        contactId = parent.getItemAtPosition(position).toString()
        layout.setAcceptEnabled(contactId.isNotEmpty())
        updateSelectedId(contactId)
    }

    /**
     * Opens the picker directly when READ_CONTACTS is held. Otherwise it asks for the permission
     * with request code 200, which onRequestPermissionsResult matches before opening the picker.
     */
    fun requestContactsPermission() {
        if (hasPermission(Manifest.permission.READ_CONTACTS))
            openContactPicker()
        else {
            requestPermissionsCompat(arrayOf(Manifest.permission.READ_CONTACTS), 200)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        layout = FragmentSendInvitation(requireContext())
        appBarUi = requireContext().createToolbar(
            R.string.earn_money_by_inviting_my_friends,
            navigationClickListener = { (requireActivity() as InviteActivity).finish() }
        )
        // With a container, the toolbar is stacked above the form in a vertical layout. Without
        // one, only the form is returned and the toolbar is never attached.
        return container?.context?.run {
            verticalLayout {
                addView(appBarUi.root, ViewGroup.LayoutParams(matchParent, wrapContent))
                addView(layout, ViewGroup.LayoutParams(matchParent, wrapContent))
            }
        } ?: layout
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with attachView in initViews, so the presenter stops calling this fragment once it
        // leaves its activity.
        mPresenter.detachView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is checked. A denial or an empty result does nothing.
        if (requestCode == 200)
            if (grantResults.isNotEmpty())
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openContactPicker()
                    logInfo("contactActivity id: $contactId")
                }
    }

    fun setTitle(titleRes: Int) {
        appBarUi.setTitle(getString(titleRes))
    }

    override fun showIds(ids: ArrayList<MyReferIdsResponse.DataItem>) {
        this.ids = ids
        val idArray: MutableList<String> = ArrayList()
        // Items with a null id are skipped, so adapter positions can differ from positions in ids.
        // For example, ids [null, "A1"] give an adapter holding just "A1".
        for (i in ids.indices) ids[i].id?.let { idArray.add(it) }
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_list_item_1,
            idArray
        )

        layout.edtChooseId.setAdapter(adapter)
        layout.edtChooseId.setOnFocusChangeListener { view, hasFocus ->
            onChooseIdFocusChanged(view, hasFocus)
        }
        layout.edtChooseId.setOnClickListener {
            onChooseIdClick(it)
        }

        // Only a non-null first id is preselected and shown as the hint. The accept button is
        // enabled whenever the list is non-empty, even if that first id is null.
        if(ids.isNotEmpty()){
            ids.first().id?.let { firstId ->
                contactId = firstId
                layout.edtChooseId.hint = firstId
                updateSelectedId(firstId)
            }
            layout.setAcceptEnabled(ids.isNotEmpty())
        }
    }

    fun updateSelectedId(id: String) {
        selectedId = id
        if (ids.isNotEmpty()) {
            // Every item is scanned, and the last matching id wins. If none matches, inviteeName
            // keeps its previous value, and a null referralLink becomes the string "null".
            // Example: picking "A1" from [("A1", L)] fills the message with L's string form and
            // "A1".
            for (i in ids.indices) if (selectedId == ids[i].id)
                inviteeName = ids[i].referralLink.toString()
        }
        layout.edtInvitation.setText(
            getString(
                R.string.txt_mobile_invitation,
                inviteeName,
                selectedId
            )
        )
    }

    private fun onChooseIdFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) layout.edtChooseId.showDropDown()
        else layout.edtChooseId.dismissDropDown()
    }

    private fun onChooseIdClick(view: View) {
        layout.edtChooseId.showDropDown()
    }

    fun openContactPicker() {
        // The current id, the checkbox state and the full message text travel as the extras "ID",
        // "SMS_CHECKED" and "SMS_BODY".
        val phoneIntent = Intent(activity, ContactActivity::class.java)
        phoneIntent.putExtra("ID", contactId)
        phoneIntent.putExtra("SMS_CHECKED", layout.cbSendSms.isChecked)
        phoneIntent.putExtra("SMS_BODY", layout.edtInvitation.text.toString())
        startActivity(phoneIntent)
        // Because the host is finished, going back from ContactActivity does not return to this
        // screen.
        requireActivity().finish()
    }

    fun shareInvitation() {
        // Shares the current message as plain text through the system chooser, which is titled
        // with a fixed literal string.
        val shareIntent = Intent(Intent.ACTION_SEND)
        layout.edtInvitation.text
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, layout.edtInvitation.text.toString())
        startActivity(
            Intent.createChooser(
                shareIntent,
                "ارسال دعوتنامه"
            )
        )
    }

    fun sendSms() {
        // The "sms:" URI carries no recipient, so the SMS app opens with only the body filled in
        // from the message text.
        val sendIntent = Intent(Intent.ACTION_VIEW)
        sendIntent.data = Uri.parse("sms:")
        sendIntent.putExtra("sms_body", layout.edtInvitation.text.toString())
        startActivity(sendIntent)
    }

    companion object
}
