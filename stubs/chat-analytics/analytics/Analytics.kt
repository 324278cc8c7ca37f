// Stand-in for the chat/support SDK that the app imports as analytics.Analytics (not served here).
// Nothing is sent anywhere: the key, the user and every logged session value are kept in memory.
package analytics

import android.content.Context

object Analytics {
    var context: Context? = null
        private set
    var key: String? = null
        private set
    val events = Events()
    val user = User()

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun instance() = this

    fun setKey(key: String) {
        this.key = key
    }

    class Events {
        // Name and value of each log call, in order.
        val logged: MutableList<Pair<String, Any?>> = mutableListOf()

        fun log(name: String, value: Any?) {
            logged.add(name to value)
        }
    }

    class User {
        var id: String? = null
            private set
        var name: String? = null
            private set

        fun setUserId(userId: String?) {
            id = userId
        }

        fun setUserName(userName: String?) {
            name = userName
        }
    }
}
