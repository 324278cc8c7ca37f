/*
 * Carries the source card, the amount, the destination card and optional identifier and
 * description texts to the card-to-card confirmation screen. The cards travel as Serializable
 * values and the texts as strings, under keys that toBundle and fromBundle share. The identifier
 * and description default to "" when the bundle lacks them, while the cards and the amount must be
 * present and non-null.
 */
package app.view.dashboard

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

/**
 * Arguments of the card-to-card confirmation screen.
 */
data class MoneyTransferFinalizeArgs(
    val sourceDebitCard: DebitCard,
    val amount: String,
    val destinationDebitCard: DebitCard,
    val identifier: String = "",
    val description: String = ""
) : NavArgs {
    /**
     * Writes all five values, defaults included, so a bundle made here always holds every key.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // putSerializable accepts DebitCard, so DebitCard is Serializable; both cards are stored
        // as serialized copies.
        result.putSerializable("sourceDebitCard", this.sourceDebitCard)
        result.putString("amount", this.amount)
        result.putSerializable("destinationDebitCard", this.destinationDebitCard)
        result.putString("identifier", this.identifier)
        result.putString("description", this.description)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MoneyTransferFinalizeArgs {
            // Set before the cards are read, so the serialized DebitCard values are resolved with
            // this app's class loader.
            bundle.setClassLoader(MoneyTransferFinalizeArgs::class.java.classLoader)
            if (!bundle.containsKey("sourceDebitCard")) throw IllegalArgumentException("Required argument \"sourceDebitCard\" is missing and does not have an android:defaultValue")
            // A value of another type under this key throws ClassCastException from the cast
            // rather than the IllegalArgumentException.
            val sourceDebitCard = bundle.getSerializable("sourceDebitCard") as DebitCard? ?: throw IllegalArgumentException("Argument \"sourceDebitCard\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("amount")) throw IllegalArgumentException("Required argument \"amount\" is missing and does not have an android:defaultValue")
            val amount = bundle.getString("amount") ?: throw IllegalArgumentException("Argument \"amount\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("destinationDebitCard")) throw IllegalArgumentException("Required argument \"destinationDebitCard\" is missing and does not have an android:defaultValue")
            val destinationDebitCard = bundle.getSerializable("destinationDebitCard") as DebitCard? ?: throw IllegalArgumentException("Argument \"destinationDebitCard\" is marked as non-null but was passed a null value.")
            // An absent key gives "", but a key that is present with a null value throws. For
            // example, a bundle without "identifier" yields "", while one holding "identifier" =
            // null fails here.
            val identifier = if (bundle.containsKey("identifier")) bundle.getString("identifier") ?: throw IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value.") else ""
            val description = if (bundle.containsKey("description")) bundle.getString("description") ?: throw IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value.") else ""
            return MoneyTransferFinalizeArgs(sourceDebitCard, amount, destinationDebitCard, identifier, description)
        }
    }
}
