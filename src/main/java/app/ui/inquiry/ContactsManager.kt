package app.ui.inquiry

import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import ir.mimelin.android.Base

/**
 * Reads the phone book: one Contact per address-book entry, with all its numbers.
 */
class ContactsManager private constructor() {

    /**
     * One phone-book entry. key is the address-book lookup key, uid its row id; name and phone are
     * what is shown (the display name and the first number).
     */
    class Contact(
        val key: String?,
        val uid: Int,
        val firstName: String?,
        val lastName: String?,
        val phones: ArrayList<String> = ArrayList()
    ) {
        val name: String?
            get() = formatName(firstName, lastName).ifEmpty { null }

        val phone: String?
            get() = phones.firstOrNull()
    }

    /**
     * Reads the contacts on a worker thread and hands them to callback on the main thread. Without
     * the contacts permission the list is empty.
     */
    fun fetchContacts(callback: (ArrayList<Contact>) -> Unit) {
        val resolver = Base.get().contentResolver
        Thread {
            val byKey = LinkedHashMap<String, Contact>()
            try {
                resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    arrayOf(
                        ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                    ), null, null, null
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val key = cursor.getString(0) ?: continue
                        val number = cursor.getString(3)?.replace(" ", "") ?: continue
                        val contact = byKey.getOrPut(key) {
                            val name = cursor.getString(2)?.trim().orEmpty()
                            val space = name.indexOf(' ')
                            Contact(
                                key, cursor.getInt(1),
                                if (space < 0) name else name.substring(0, space),
                                if (space < 0) null else name.substring(space + 1)
                            )
                        }
                        if (!contact.phones.contains(number)) contact.phones.add(number)
                    }
                }
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
            Handler(Looper.getMainLooper()).post { callback(ArrayList(byKey.values)) }
        }.start()
    }

    companion object {
        private val shared by lazy { ContactsManager() }

        @JvmStatic
        fun getInstance(): ContactsManager = shared

        /** "first last", leaving out a missing part. */
        @JvmStatic
        fun formatName(firstName: String?, lastName: String?): String =
            listOfNotNull(firstName?.trim(), lastName?.trim()).filter { it.isNotEmpty() }.joinToString(" ")
    }
}
