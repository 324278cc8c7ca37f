package ir.mimelin.android.ui.income.tabs.invitees.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R

/**
 * This activity only inflates its layout and reads no intent extras.
 */
@AndroidEntryPoint
class InviteActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_receiver_form)
    }

}
