/*
 * Implements SettingsStore with an in-memory cache for the endpoint choice and SharedPreferences
 * for two version strings. getToken reads the "insideEndpoint" config value once and caches both
 * the endpoint and an INSIDE_MODE flag. isLoggedIn reads that flag, so it returns false until
 * getToken has run.
 */
package com.renmerel.activitys.core.settings

import android.content.Context
import android.content.SharedPreferences
import com.renmerel.activitys.core.ext.readConfigString
import com.renmerel.activitys.core.util.AppVersion

class PreferenceSettingsStore(private val ctx: Context, private val sp: SharedPreferences) : SettingsStore {
    private val cache = LinkedHashMap<String, Any>()

    override fun isLoggedIn(): Boolean = cache["INSIDE_MODE"] as? Boolean ?: false

    override fun getToken(): String {
            // After the first call, the cached endpoint is returned and the config is not read
            // again.
            if (cache.containsKey("ENDPOINT")) return cache["ENDPOINT"] as String
            val insideEndpoint = ctx.readConfigString("insideEndpoint")
            // A missing or blank value falls back to the fixed default and sets inside mode to
            // false.
            if (insideEndpoint == null || insideEndpoint.isBlank()) {
                cache["INSIDE_MODE"] = false
                cache["ENDPOINT"] = "https://sso.example/"
            } else {
                cache["INSIDE_MODE"] = true
                cache["ENDPOINT"] = insideEndpoint
            }
            return cache["ENDPOINT"] as String
        }

    /**
     * A missing key passes null to AppVersion.
     */
    override fun getUser(): AppVersion = AppVersion(sp.getString(SP_PRIVACY_POLICY_VERSION, null))

    override fun setUser(value: AppVersion) {
            // Stores the value's string form. apply writes to disk asynchronously.
            sp.edit().putString(SP_PRIVACY_POLICY_VERSION, "$value").apply()
        }

    override fun getProfile(): AppVersion = AppVersion(sp.getString(SP_USER_AGREEMENT_VERSION, null))

    override fun setProfile(value: AppVersion) {
            sp.edit().putString(SP_USER_AGREEMENT_VERSION, "$value").apply()
        }

    companion object {
        private const val SP_PRIVACY_POLICY_VERSION = "SP_PRIVACY_POLICY_VERSION"
        private const val SP_USER_AGREEMENT_VERSION = "SP_USER_AGREEMENT_VERSION"
    }
}
