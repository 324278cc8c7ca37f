/*
 * Pairs a transaction identifier with a destination card number, stored under matching JSON keys
 * and Java-serializable.
 */
package ir.mimelin.android.data.preferences.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class SavedDestinationCard(
    @SerializedName("transactionIdentifier")
    val transactionIdentifier: String,
    @SerializedName("destinationCardNumber")
    val destinationCardNumber: String,
) : Serializable
