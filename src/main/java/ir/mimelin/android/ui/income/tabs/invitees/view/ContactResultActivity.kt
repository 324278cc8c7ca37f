/*
 * Shows the outcome of a contact preregistration as two collapsible lists, one of successful and
 * one of unsuccessful phone numbers, both read from intent extras. onCreate loads the lists and
 * the ID extra, then setupLists wires each non-empty list to its adapter and header toggle. The
 * confirm button opens an SMS composer addressed to every successful number and finishes with
 * RESULT_OK. The cancel button and toolbar navigation both reopen ContactActivity with the same
 * ID.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ListScreenBinding
import ir.mimelin.android.R
import ir.mimelin.android.widget.PreregisteredResultItem
import app.model.PreregisterResponse
import app.phone.ui.createToolbar
import org.jetbrains.anko.internals.AnkoInternals

@AndroidEntryPoint
class ContactResultActivity : AppCompatActivity() {

    lateinit var binding: ListScreenBinding
    private var contactId: String? = null
    /**
     * Starts empty, so setupLists hides this section when the "successful" extra is absent.
     */
    private var successfulItems = ArrayList<PreregisterResponse.SuccessfulItem>()
    private var unsuccessfulItems = ArrayList<PreregisterResponse.UnSuccessfulItem>()

    /**
     * Must run after the item lists are loaded, because each section's visibility and click
     * handling depends on whether its list is empty at that moment.
     */
    private fun setupLists() {
        if (successfulItems.size > 0) {
            binding.rvAcceptedList.adapter = SuccessfulAdapter()
            binding.headerLayout.setOnClickListener { onSuccessToggleClick() }
        } else {
            binding.rvAcceptedList.visibility = View.GONE
            binding.headerLayout.visibility = View.GONE
        }
        if (unsuccessfulItems.size > 0) {
            binding.rvIgnoredList.adapter = UnsuccessfulAdapter()
            binding.footerLayout.setOnClickListener { onUnsuccessToggleClick() }
        } else {
            binding.rvIgnoredList.visibility = View.GONE
            binding.footerLayout.visibility = View.GONE
        }
        binding.confirmButton.setOnClickListener { onSendSmsClick() }
        binding.cancelButton.setOnClickListener { onAddContactClick() }
        // Both icons start flipped, and each toggle adds another 180 degrees, so an icon's
        // orientation alternates in step with its list's visibility.
        binding.closeIcon.rotation+=180f
        binding.emptyIcon.rotation+=180f
    }

    fun onSuccessToggleClick() {
        // Starting the delayed transition before changing visibility lets the container animate
        // the list collapsing or expanding.
        TransitionManager.beginDelayedTransition(binding.container)
        binding.closeIcon.rotation+=180f
        binding.rvAcceptedList.visibility = if (binding.rvAcceptedList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    fun onUnsuccessToggleClick() {
        TransitionManager.beginDelayedTransition(binding.container)
        binding.emptyIcon.rotation+=180f
        binding.rvIgnoredList.visibility = if (binding.rvIgnoredList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun onSendSmsClick() {
        // Recipients of an smsto: URI are separated by ';'
        val stringBuilder = StringBuilder()
        // For phone numbers 0912 and 0935, the builder holds "0912;0935" and the URI becomes
        // "smsto:0912;0935"; with no successful items it is just "smsto:".
        successfulItems.forEach {
            if (stringBuilder.isNotEmpty()) stringBuilder.append(';')
            stringBuilder.append(it.phoneNumber)
        }
        val smsIntent = Intent(Intent.ACTION_SENDTO, (Uri.parse("smsto:$stringBuilder")))
        val smsBody = intent.getStringExtra("SMS_BODY")
        // The caller's body arrives under "SMS_BODY" and is passed on under "sms_body"; a missing
        // body becomes an empty string.
        smsIntent.putExtra("sms_body", smsBody ?: "")
        startActivityForResult(smsIntent, 500)
        // The result is set before finish so that the calling screen receives RESULT_OK.
        setResult(RESULT_OK)
        finish()
    }

    private fun onAddContactClick() {
        // contactId stays null if no "ID" extra was given, and it is then passed on as null.
        startActivity(
            AnkoInternals.createIntent(this, ContactActivity::class.java, arrayOf())
                .putExtra("ID", contactId)
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_survey)
        binding = ListScreenBinding.inflate(layoutInflater)
        // The toolbar's navigation does the same as the cancel button, reopening ContactActivity
        // with the current ID.
        binding.mToolbarContainer.addView(
            this.createToolbar(R.string.share_contact,
                navigationClickListener = {
                    startActivity(
                        AnkoInternals.createIntent(this, ContactActivity::class.java, arrayOf())
                            .putExtra("ID", contactId)
                    )
                    finish()
                }).root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        setContentView(binding.root)
        if (intent.hasExtra("successful")) {
            // This is an unchecked cast of the serialized extra, so the caller must put an
            // ArrayList of SuccessfulItem under this key.
            successfulItems =
                intent.getSerializableExtra("successful") as ArrayList<PreregisterResponse.SuccessfulItem>
        }
        if (intent.hasExtra("unsuccessful")) {
            unsuccessfulItems =
                intent.getSerializableExtra("unsuccessful") as ArrayList<PreregisterResponse.UnSuccessfulItem>
        }
        setupLists()
        // contactId is set after setupLists, which is enough because it is only read inside click
        // handlers that run later.
        if (intent.hasExtra("ID")) {
            contactId = intent.getStringExtra("ID")
        }
    }

    /**
     * Reads the activity's successfulItems directly, so its contents must not change without a
     * notify call.
     */
    inner class SuccessfulAdapter : RecyclerView.Adapter<SuccessfulAdapter.SuccessfulViewHolder>() {
        override fun onBindViewHolder(holder: SuccessfulViewHolder, position: Int) {
            val item = successfulItems[position]
            holder.bind(item)
            // With three items, only position 2 calls onLastItemBound and hides its divider.
            if (successfulItems.size - 1 == position) {
                holder.onLastItemBound()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuccessfulViewHolder {
            // The row view is built in code from the activity context, and parent is not used.
            val item = PreregisteredResultItem(this@ContactResultActivity)
            return SuccessfulViewHolder(item)
        }

        override fun getItemCount(): Int = successfulItems.size

        inner class SuccessfulViewHolder(private val item: PreregisteredResultItem) : RecyclerView.ViewHolder(item) {

            fun bind(data: PreregisterResponse.SuccessfulItem) {
                // status = true shows the row as successful, with no reason text.
                item.setImage(status = true, phone = data.phoneNumber)
            }

            // The last row has no divider below it
            fun onLastItemBound() {
                item.hideDivider()
            }

        }
    }

    /**
     * This mirrors SuccessfulAdapter but binds unsuccessfulItems and includes each item's reason.
     */
    inner class UnsuccessfulAdapter : RecyclerView.Adapter<UnsuccessfulAdapter.UnsuccessfulViewHolder>() {
        override fun onBindViewHolder(holder: UnsuccessfulViewHolder, position: Int) {
            val item = unsuccessfulItems[position]
            holder.bind(item)
            if (unsuccessfulItems.size - 1 == position) {
                holder.onLastItemBound()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnsuccessfulViewHolder {
            val item = PreregisteredResultItem(this@ContactResultActivity)
            return UnsuccessfulViewHolder(item)
        }

        override fun getItemCount(): Int = unsuccessfulItems.size

        inner class UnsuccessfulViewHolder(private val item: PreregisteredResultItem) : RecyclerView.ViewHolder(item) {

            fun bind(data: PreregisterResponse.UnSuccessfulItem) {
                // status = false shows the row as failed, and reasonFa supplies the reason text
                // shown with it.
                item.setImage(status = false, phone = data.phoneNumber, reason = data.reasonFa)
            }

            // The last row has no divider below it
            fun onLastItemBound() {
                item.hideDivider()
            }

        }
    }

}
