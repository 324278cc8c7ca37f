package ir.mimelin.android.ui.income.tabs.invitees.view

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R

/**
 * Hosts SendInvitationFragment, which reads the sendSmsChecked extra.
 */
@AndroidEntryPoint
class InviteActivity : Hilt_InviteActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_receiver_form)
        // The invitation form this screen hosts
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(android.R.id.content, SendInvitationFragment()).commit()
    }

}
