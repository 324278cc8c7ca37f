/*
 * Credit amounts that Gson parses and Room stores as one table row.
 */
package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The current amount is the primary key, so rows with equal current values share one key.
 */
@Entity
data class UserCredit(
    @SerializedName("current") @PrimaryKey val current: Int = 0,
    @SerializedName("allTime") val allTime: Int = 0,
    @SerializedName("blockedCredit") val blockedCredit: Int = 0,
) : Serializable
