/*
 * Obtains a grant code by requesting the Location of a given response, sending the cookie pairs
 * from its Set-Cookie headers. Each 302 is followed to its new Location with the same cookies
 * until a 200 returns the body.
 */
package com.renmerel.activitys.core.account

import com.renmerel.activitys.core.model.GrantCode
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.util.StringUtil
import retrofit2.Response

object GrantCodeFetcher {

    fun fetchGrantCode(httpRepository: ApiRepository, response: Response<*>): GrantCode? =
        requestGrantCode(httpRepository, getLocation(response), getSetCookie(response))

    private fun requestGrantCode(
        httpRepository: ApiRepository,
        redirectUri: String?,
        headers: String?
    ): GrantCode? {
        val grantCodeResponse = httpRepository.fetchGrantCode(redirectUri, headers).execute()
        val code = grantCodeResponse.code()
        // A 200 returns the body, which may be null. A 302 recurses with the new Location but the
        // first cookies. Any other status throws HttpStatusException carrying that status.
        return when (code) {
            200 -> grantCodeResponse.body()
            // 重定向时跟随 Location 继续请求，沿用原来的 Cookie
            302 -> requestGrantCode(httpRepository, getLocation(grantCodeResponse), headers)
            else -> throw app.exception.HttpStatusException("redirect get grant code fail", grantCodeResponse.code())
        }
    }

    private fun getLocation(response: Response<*>): String? =
        response.raw().header("Location")

    /**
     * Keeps only the name=value part of each Set-Cookie header, e.g. "a=1; Path=/" and "b=2;
     * HttpOnly" become "a=1;b=2".
     */
    private fun getSetCookie(response: Response<*>): String? =
        response.raw()
            ?.headers("Set-Cookie")
            ?.mapNotNull { it.split(";").first().trim() }
            ?.joinToString(";")

    fun getBasicAuthHeader(): String {
        val encodeToString = StringUtil.base64Encode("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET")
        // Strips any line breaks from the encoded text so the header value stays on one line.
        return "Basic $encodeToString".replace("\n", "")
    }
}
