/*
 * Describes the JSON of an app configuration reply through Gson field names, and builds a map of
 * identifying values for this app build.
 */
package app.config

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.Base
import ir.mimelin.android.R
import java.io.Serializable

/**
 * app config response
 */
class AppConfigResponse : BaseModel() {

    /**
     * Stays false when the reply has no success field, so a reply without it reads as a failure.
     */
    @SerializedName("success")
    var isSuccess: Boolean = false

    /**
     * Null when the reply has no data object; each nested object and field below is likewise null
     * when its key is absent.
     */
    @SerializedName("data")
    var data: ConfigData? = null

    inner class ConfigData : Serializable {
        @SerializedName("versionCheck")
        var versionCheck: VersionCheck? = null

        @SerializedName("serverInfo")
        var serverInfo: ServerInfo? = null

        @SerializedName("keys")
        var keys: Keys? = null

        @SerializedName("landingUrl")
        var landingUrl: String? = null
    }

    inner class VersionCheck : Serializable {
        @SerializedName("update")
        var update: Boolean? = null

        @SerializedName("deprecation")
        var deprecation: Boolean? = null

        @SerializedName("message")
        var message: String? = null

        @SerializedName("url")
        var url: String? = null

        @SerializedName("uri")
        var uri: String? = null
    }

    inner class ServerInfo : Serializable {
        @SerializedName("time")
        var time: String? = null

        @SerializedName("timeZone")
        var timeZone: String? = null
    }

    inner class Keys : Serializable {
        @SerializedName("rsa")
        var rsa: RsaKey? = null
    }

    inner class RsaKey : Serializable {
        /**
         * The JSON key is public, which is mapped onto the property publicKey.
         */
        @SerializedName("public")
        var publicKey: String? = null
    }

    companion object {
        /**
         * Builds a new map on every call, so a caller may change its copy freely; the distribution
         * channel is read from a string resource through Base.get(), so that call must return a
         * usable context.
         */
        fun getDefaultParams(): Map<String, String> {
            val appConfigParams = HashMap<String, String>()
            appConfigParams["bundleId"] = "ir.mimelin.android"
            appConfigParams["distributionChannel"] = Base.get().getString(R.string.distribution_channel)
            appConfigParams["buildNumber"] = "412"
            appConfigParams["version"] = "4.1.2"

            return appConfigParams
        }
    }
}
