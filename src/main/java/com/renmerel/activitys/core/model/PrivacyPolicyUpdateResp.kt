/*
 * Gson-mapped reply about agreement updates, carrying prompt text and the latest user agreement
 * and privacy policy version strings. check compares both against the versions the caller holds.
 */
package com.renmerel.activitys.core.model

import com.google.gson.annotations.SerializedName
import com.renmerel.activitys.core.util.AppVersion

data class PrivacyPolicyUpdateResp(
    @SerializedName("context")
    var context: String?, // 提示文字
    @SerializedName("lastest_version")
    var latestVersion: LastestVersion?
) {
    data class LastestVersion(
        @SerializedName("user_agreement")
        var userAgreement: String?, // 协议版本
        @SerializedName("privacy_policy")
        var privacyPolicy: String? // 政策版本
    )

    fun getLatestPrivacyPolicyVer(): AppVersion {
        /**
         * A null latestVersion or field passes null into AppVersion.
         */
        return AppVersion(this.latestVersion?.privacyPolicy)
    }

    fun getLatestUserAgreementVer(): AppVersion {
        return AppVersion(this.latestVersion?.userAgreement)
    }

    fun check(privacyPolicy: AppVersion, userAgreement: AppVersion): Boolean {
        // Returns true when either latest version is strictly greater, and false when both are
        // equal or lower.
        return (getLatestPrivacyPolicyVer() > privacyPolicy) || (getLatestUserAgreementVer() > userAgreement)
    }
}
