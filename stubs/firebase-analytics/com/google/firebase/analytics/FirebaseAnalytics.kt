// Stand-in for FirebaseAnalytics (com.google.firebase:firebase-analytics, not served here). Nothing
// is sent anywhere: each logged event is kept in memory, in order, in loggedEvents.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    val loggedEvents: MutableList<Pair<String, Bundle?>> = mutableListOf()

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents.add(name to params?.let { Bundle(it) })
    }

    /** User properties by name, as last set. */
    val userProperties: MutableMap<String, String?> = mutableMapOf()

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    object Event {
        const val SCREEN_VIEW = "screen_view"
        const val SELECT_CONTENT = "select_content"
        const val SELECT_ITEM = "select_item"
        const val PURCHASE = "purchase"
    }

    object Param {
        const val CONTENT_TYPE = "content_type"
        const val ITEM_NAME = "item_name"
        const val SCREEN_CLASS = "screen_class"
        const val SCREEN_NAME = "screen_name"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        // One instance for the whole app.
        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
