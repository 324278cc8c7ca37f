/*
 * Third-party step that asks whether the car had past claims and, if so, lets the user count
 * property, life and driver damages. Counts load from thirdPartyRequest's string fields into three
 * Int fields. The plus and minus buttons wired by setupCounter edit them, and navigate writes them
 * back as strings. Choosing any radio option other than rb_has clears the counts and leaves at
 * once; otherwise the next button saves and leaves.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.nornelia.NorneLiaFragment
import nornelia.DamageCountFragmentDirections
import binding.DamageCountBinding
import ir.mimelin.android.R
import app.util.hide
import app.util.show

class DamageCountFragment : NorneLiaFragment() {
    lateinit var binding: DamageCountBinding
    /**
     * Working copies of the three counts; the request changes only when navigate runs.
     */
    private var propertyCount = 0
    private var lifeCount = 0
    private var driverCount = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout {
        binding = DamageCountBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Setup count values
        propertyCount = (bimeActivity.thirdPartyRequest.propertyDamageCount ?: "0").toInt()
        lifeCount = (bimeActivity.thirdPartyRequest.lifeDamageCount ?: "0").toInt()
        driverCount = (bimeActivity.thirdPartyRequest.driverDamageCount ?: "0").toInt()

        // Setup click listeners for counters
        setupCounter(binding.ivPlusProperty, binding.ivMinusProperty, binding.tvProperty, DamageCountType.PROPERTY)
        setupCounter(binding.ivPlusLife, binding.ivMinusLife, binding.tvLife, DamageCountType.LIFE)
        setupCounter(binding.ivPlusDriver, binding.ivMinusDriver, binding.tvDriver, DamageCountType.DRIVER)

        // Setup radio group listener
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            TransitionManager.beginDelayedTransition(binding.root)
            if (checkedId == R.id.rb_has) {
                binding.nsv.show()
            } else {
                binding.nsv.hide()
            }
            // -1 means no button is checked, as when the group is cleared.
            binding.nextButton.isEnabled = checkedId != -1
            // Any option other than rb_has hides the counters and moves on immediately, saving no
            // damage.
            if (binding.nsv.visibility != View.VISIBLE) {
                // Zeroing first makes navigate write null into all three request fields.
                propertyCount = 0; lifeCount = 0; driverCount = 0
                navigate()
            }
        }

        binding.nextButton.setOnClickListener {
            navigate()
        }
    }

    private fun setupCounter(plusImage: ImageView, minusImage: ImageView, text: TextView, type: DamageCountType) {
        text.text = when (type) {
            DamageCountType.PROPERTY -> propertyCount
            DamageCountType.LIFE -> lifeCount
            DamageCountType.DRIVER -> driverCount
        }.toString()
        // Sets the minus icon for the loaded count, so a count that starts at 0 shows it disabled.
        updateMinusImage(minusImage, type)
        // Plus has no upper limit; each tap adds one and restores the enabled minus icon once the
        // count passes zero.
        plusImage.setOnClickListener {
            val count = when (type) {
                DamageCountType.PROPERTY -> ++propertyCount
                DamageCountType.LIFE -> ++lifeCount
                DamageCountType.DRIVER -> ++driverCount
            }
            text.text = count.toString()
            updateMinusImage(minusImage, type)
        }

        minusImage.setOnClickListener {
            val count = when (type) {
                // Decrement stops at zero: at 0 the count is left as it is and redrawn unchanged.
                DamageCountType.PROPERTY -> if (propertyCount > 0) --propertyCount else propertyCount
                DamageCountType.LIFE -> if (lifeCount > 0) --lifeCount else lifeCount
                DamageCountType.DRIVER -> if (driverCount > 0) --driverCount else driverCount
            }
            text.text = count.toString()
            updateMinusImage(minusImage, type)
        }
    }

    /**
     * Only the icon changes; the minus listener stays attached and does its own zero check.
     */
    private fun updateMinusImage(minusImage: ImageView, type: DamageCountType) {
        val isZero = when (type) {
            DamageCountType.PROPERTY -> propertyCount == 0
            DamageCountType.LIFE -> lifeCount == 0
            DamageCountType.DRIVER -> driverCount == 0
        }
        minusImage.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                if (isZero) R.drawable.ic_minus_disable else R.drawable.ic_minus_enable
            )
        )
    }

    fun navigate() {
        // Zero is stored as null and any other count as its digits: driverCount 0 gives null, and
        // 3 gives "3".
        bimeActivity.thirdPartyRequest.driverDamageCount = driverCount.takeIf { it != 0 }?.toString()
        bimeActivity.thirdPartyRequest.propertyDamageCount = propertyCount.takeIf { it != 0 }?.toString()
        bimeActivity.thirdPartyRequest.lifeDamageCount = lifeCount.takeIf { it != 0 }?.toString()
        val directions =
            DamageCountFragmentDirections.actionToNext()
        bimeActivity.navigateToNext(directions)
    }

    private enum class DamageCountType {
        DRIVER, LIFE, PROPERTY
    }
}
