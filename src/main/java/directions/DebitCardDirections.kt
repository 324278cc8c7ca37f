/*
 * Builds the two navigation actions that carry a card-to-card transfer to its confirmation.
 * Callers reach them only through the companion's factory methods, each of which returns a private
 * data class that supplies the action id and the Bundle keys the destination reads back. The two
 * actions differ only in whether an identifier and a description travel with the cards and the
 * amount.
 */
package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

/**
 * Actions from the card-to-card start screen to its confirmation.
 */
class DebitCardDirections private constructor() {
    /**
     * The cards go in with putSerializable, so DebitCard must be Serializable, and each key string
     * must match the destination's argument name exactly.
     */
    private data class ActionWithIdentifier(val sourceDebitCard: DebitCard, val amount: String, val destinationDebitCard: DebitCard, val identifier: String, val description: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_with_identifier

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putSerializable("sourceDebitCard", this.sourceDebitCard)
            result.putString("amount", this.amount)
            result.putSerializable("destinationDebitCard", this.destinationDebitCard)
            result.putString("identifier", this.identifier)
            result.putString("description", this.description)
            return result
        }
    }

    /**
     * Carries the three arguments common to both actions; as a data class, two instances with
     * equal arguments compare equal.
     */
    private data class ActionWithoutIdentifier(val sourceDebitCard: DebitCard, val amount: String, val destinationDebitCard: DebitCard) : NavDirections {
        override fun getActionId(): Int = R.id.action_without_identifier

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putSerializable("sourceDebitCard", this.sourceDebitCard)
            result.putString("amount", this.amount)
            result.putSerializable("destinationDebitCard", this.destinationDebitCard)
            return result
        }
    }

    companion object {
        fun actionWithIdentifier(sourceDebitCard: DebitCard, amount: String, destinationDebitCard: DebitCard, identifier: String, description: String): NavDirections = ActionWithIdentifier(sourceDebitCard, amount, destinationDebitCard, identifier, description)

        fun actionWithoutIdentifier(sourceDebitCard: DebitCard, amount: String, destinationDebitCard: DebitCard): NavDirections = ActionWithoutIdentifier(sourceDebitCard, amount, destinationDebitCard)
    }
}
