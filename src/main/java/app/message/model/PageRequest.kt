/*
 * Mutable request body serialized by Gson as page and numberInPage. Its setters let one instance
 * be reused across calls, and equality, hashing and text output all cover both fields.
 */
package app.message.model

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName

class PageRequest(
    @SerializedName("page")
    private var page: Int,
    @SerializedName("numberInPage")
    private var numberInPage: Int
) : BaseModel() {
    fun setNumberInPage(numberInPage: Int) { this.numberInPage = numberInPage }

    fun setPage(page: Int) { this.page = page }

    /**
     * Two requests are equal only when both page and size match, whether or not they are the same
     * instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageRequest) return false

        if (page != other.page) return false
        if (numberInPage != other.numberInPage) return false

        return true
    }

    /**
     * Because the hash follows mutable fields, a request changed after it was put in a hash-based
     * collection can no longer be found there.
     */
    override fun hashCode(): Int {
        var result = page
        // For example, page 2 with 5 per page hashes to 31 * 2 + 5 = 67.
        result = 31 * result + numberInPage
        return result
    }

    /**
     * Shows both fields, which helps when logging each request.
     */
    override fun toString(): String {
        return "PageRequest(page=$page, numberInPage=$numberInPage)"
    }
}
