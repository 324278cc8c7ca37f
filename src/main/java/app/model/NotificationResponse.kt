/*
 * Models a notification-list response: a success flag and a data block holding messages, each with
 * an optional info and attachment object. Gson fills the fields directly, so a missing or
 * explicit-null JSON value stays null in the field. The custom getters replace such nulls with an
 * empty list, "", 0 or the current time on first read and store that value back. After that first
 * read the property never returns null again.
 */
package app.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

class NotificationResponse : BaseModel() {

    @SerializedName("success")
    var isSuccess: Boolean = false

    @SerializedName("data")
    var data: NotificationData? = null

    class NotificationData : Serializable {
        @SerializedName("messages")
        var messages: ArrayList<NotificationMessage>? = ArrayList()
            get() {
                if (field == null)
                    field = ArrayList()
                return field
            }
    }

    class NotificationMessage : Serializable {
        @SerializedName("identifier")
        var identifier: String? = null

        /**
         * Kept private so callers read the time only through `time2`.
         */
        @SerializedName("time")
        private var time: Long? = null

        val time2: Long
            get() {
                // A missing timestamp becomes the clock time of the first read and is stored. For
                // example, reading at 5000 ms returns 5000 then and on every later read.
                if (time == null)
                    time = Date().time
                return time ?: 0L
            }

        @SerializedName("urgent")
        var isUrgent: Boolean = false

        @SerializedName("title")
        var title: String? = null
            get() {
                if (field == null)
                    field = ""
                return field
            }

        @SerializedName("body")
        var body: String? = null
            get() {
                if (field == null)
                    field = ""
                return field
            }

        @SerializedName("info")
        var info: MessageInfo? = null

        @SerializedName("attachment")
        var attachment: MessageAttachment? = null

        @SerializedName("isRead")
        var isRead: Boolean = false
    }

    /**
     * Each of the four text fields reads as "" when the JSON omitted it or sent null.
     */
    class MessageInfo : Serializable {
        @SerializedName("value")
        var value: String? = null
            get() {
                if (field == null)
                    field = ""
                return field
            }

        @SerializedName("type")
        var type: String? = null
            get() {
                if (field == null)
                    field = ""
                return field
            }

        @SerializedName("placeholder")
        var placeholder: String? = null
            get() {
                if (field == null)
                    field = ""
                return field
            }

        @SerializedName("operator")
        var operator: String? = null
            get() {
                if (field == null)
                    field = ""
                return field
            }
    }

    class MessageAttachment : Serializable {
        @SerializedName("title")
        private var title: String? = null

        @SerializedName("url")
        var url: String? = null
            get() {
                if (field == null)
                    field = ""
                return field
            }

        @SerializedName("type")
        var type: String? = null
            get() {
                if (field == null)
                    field = ""
                return field
            }

        /**
         * Declared as `Number`, so callers convert it with calls such as `toLong()`; a missing
         * size reads as the Int 0.
         */
        @SerializedName("size")
        var size: Number? = null
            get() {
                if (field == null) {
                    field = 0
                }
                return field
            }
    }

}
