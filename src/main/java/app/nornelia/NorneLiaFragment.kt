package app.nornelia

import android.os.Bundle
import androidx.fragment.app.Fragment
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.NorneLiaActivity

abstract class NorneLiaFragment : Fragment() {

    lateinit var bimeActivity: NorneLiaActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment is hosted by any other activity. bimeActivity is only usable from
        // onCreate onwards.
        bimeActivity = requireActivity() as NorneLiaActivity
    }
}
