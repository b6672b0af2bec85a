/*
 * Connects a WebView page to native code: the page posts JSON messages, and native code later
 * calls back into it through a global JavaScript function. Each message is stored in a map under
 * its function_name until native code responds with callFunction, which looks up the stored entry
 * to find the page's callbackId. The map is cleared on every setUrl and on destroy, so a response
 * only reaches a page that posted that function name since its URL was last set. nativeRequest
 * runs an HTTP call on an IO thread and delivers the result to the page through a one-shot
 * LiveData observer.
 */
package com.renmerel.activitys.core.ui.browser

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.webkit.JavascriptInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonElement
import com.renmerel.activitys.core.ext.httpClient
import com.renmerel.activitys.core.mvvm.LifecycleObserverAdapter
import com.renmerel.activitys.core.repository.service.IKtCoreService
import com.renmerel.activitys.core.ui.browser.bridge.CallParams
import com.renmerel.activitys.core.ui.browser.bridge.CallResult
import com.renmerel.activitys.core.ui.browser.bridge.JsCall
import com.renmerel.activitys.core.ui.browser.bridge.JsRequest as NativeRequest
import com.renmerel.activitys.core.ui.browser.bridge.NavBarStyle
import com.renmerel.activitys.core.ui.browser.bridge.ShareInfo
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import app.log.Logger
import shared.toolkit.android.base.util.ColorUtilsHolder
import app.util.JsonUtil
import java.lang.reflect.Type
import java.nio.charset.Charset

class JsBridge(
  private val service: IKtCoreService,
  private val host: BrowserView,
  private val activity: AppCompatActivity,
  private val model: BrowserViewModel
) {
  /**
   * Keyed by function_name, so a newer message with the same name replaces the older one and its
   * callbackId.
   */
  private val messages = mutableMapOf<String, JSONObject>()
  private var currentUrl: String? = null

  init {
    host.lifecycle.addObserver(object : LifecycleObserverAdapter() {
      override fun onDestroy(owner: LifecycleOwner) {
        messages.clear()
      }

      // onShow and onHide reach the page only if it earlier posted a message with that
      // function_name, because respond needs a stored entry.
      override fun onResume(owner: LifecycleOwner) {
        this@JsBridge.callFunction("onShow")
      }

      override fun onPause(owner: LifecycleOwner) {
        this@JsBridge.callFunction("onHide")
      }
    })
  }

  private fun invokeJs(func: String, arg: String) {
    // The function name goes in as a quoted string literal, and arg is spliced in as a raw
    // expression, normally a JSON body.
    host.invokeJs("renmerelClientInvokeJs('$func', $arg)")
  }

  private fun parseColor(str: String?): Int? {
    if (str == null) return null
    val text = str.trim()
    // Example: "rgba(255, 0, 0, 0.5)" gives alpha (0.5*255).toInt() = 127, so Color.argb(127, 255,
    // 0, 0); any other text goes to ColorUtilsHolder.parse.
    val match = rgbaPattern.matchEntire(text)
    return if (match != null) {
      val a = (match.groupValues[4].toFloat() * 255).toInt()
      val r = match.groupValues[1].toInt()
      val g = match.groupValues[2].toInt()
      val b = match.groupValues[3].toInt()
      Color.argb(a, r, g, b)
    } else ColorUtilsHolder.parse(text)
  }

  @JavascriptInterface
  fun postMessage(str: String?) {
    if (!isTrustedHost()) return
    if (str == null) return
    try {
      val data = JSONObject(str)
      // getString throws when the key is absent; the throw is caught and logged below, so the
      // message is dropped.
      val funcName = data.getString("function_name") ?: return
      messages[funcName] = data
      when (funcName) {
        "setNavigationBar" -> {
          updateNavigationBar(str)
          callFunction(funcName)
        }
        "login" -> {
          // Starts login with request code 100 and sends no reply here.
          ARouter.getInstance().build("/app/login").navigation(activity, 100)
        }
        "share" -> {
          model.share()
          callFunction(funcName)
        }
        "logout" -> {
          service.logout()
          callFunction(funcName)
        }
        "updateShareData" -> {
          messages[funcName]?.let {
            val shareInfo: ShareInfo? = JsonUtil.fromJson<ShareInfo>(it.toString(), ShareInfo::class.java as Type)
            if (shareInfo != null) {
              // copy fills the first four constructor properties by position; if pageInfo has no
              // value yet, null is posted.
              model.pageInfo.postValue(
                model.pageInfo.value?.copy(
                  shareInfo.title ?: "",
                  shareInfo.desc ?: "",
                  shareInfo.link ?: "",
                  shareInfo.image ?: ""
                )
              )
            }
          }
          callFunction(funcName)
        }
      }
    } catch (e: Throwable) {
      Logger.error("JsBridge", e)
    }
  }

  private fun updateNavigationBar(str: String) {
    if (!isTrustedHost()) return
    JsonUtil.fromJson(str, NavBarStyle::class.java)?.let {
      it.tintColor = parseColor(it.titleColor)
      it.barHeight = parseColor(it.backgroundColor)
      host.setNavigationBar(it)
    }
  }

  // Performs an HTTP request on behalf of the page and replies to its callback.
  @JavascriptInterface
  fun nativeRequest(json: String?) {
    if (!isTrustedHost()) return
    val liveData = MutableLiveData<Pair<NativeRequest, CallResult>>()
    // LiveData.observe must be called on the main thread; the observer removes itself after the
    // first value, so each call replies at most once.
    activity.runOnUiThread { liveData.observe(host, object : Observer<Pair<NativeRequest, CallResult>> {
      override fun onChanged(t: Pair<NativeRequest, CallResult>?) {
        Completable.fromRunnable {
          try {
            // A null pair, posted when parsing fails, throws here and is only logged, so the page
            // gets no callback.
            val cb = t!!.first.callbackId!!
            val body = JsonUtil.toJson(t.second)!!
            invokeJs(cb, body)
          } catch (e: Throwable) {
            Logger.error("JsBridge", e)
          }
        }.subscribeOn(Schedulers.io()).subscribe()
        liveData.removeObserver(this)
      }
    }) }
    Single.fromCallable<Pair<NativeRequest, CallResult>> {
      // A parse failure here is outside the inner try, so it reaches the error handler below,
      // which posts null.
      val request = JsonUtil.fromJson(json, NativeRequest::class.java)!!
      try {
        val mediaType = jsonMediaType
        val body = request.data?.let { RequestBody.create(mediaType, it) }
        val headerBuilder = Headers.Builder()
        request.header?.forEach {
          headerBuilder.add(it.key, it.value)
        }
        val bearer = service.getLocalBearer()
        if (bearer != null) {
          // Added after the page's own headers, so a page-supplied Authorization header is kept
          // alongside it.
          headerBuilder.add("Authorization", bearer)
        }
        val headers = headerBuilder.build()
        val httpRequest = Request.Builder()
          .url(request.url!!)
          .method(request.method!!, body)
          .headers(headers)
          .build()
        val response = httpClient().newCall(httpRequest).execute()
        val code = response.code
        val headerMap = response.headers.names().map { it to response.header(it) }.toMap(LinkedHashMap())
        val content = response.body?.byteStream()?.use { it.readBytes().toString(Charset.forName("UTF-8")) }
        // A body that is not valid JSON throws and falls through to the catch, which reports code
        // -1.
        val data: JsonElement? =
            content?.let { JsonUtil.getGson().fromJson(it, JsonElement::class.java) }
        Pair(request, CallResult(code, headerMap, data))
      } catch (e: Throwable) {
        Logger.error("JsBridge", e)
        // Any transport or parsing failure still answers the page, with code -1 and no headers or
        // data.
        Pair(request, CallResult(-1, null, null))
      }
    }.subscribeOn(Schedulers.io())
      .subscribe({ liveData.postValue(it) }, { throwable ->
        Logger.error("JsBridge", throwable)
        liveData.postValue(null)
      })
  }

  @JavascriptInterface
  fun getPlatform(): String {
    return "android"
  }

  @JavascriptInterface
  fun isAuthenticated(): Boolean {
    // Reports false for any page whose URL fails the host check, whatever the login state.
    return if (isTrustedHost()) service.isLogin() else false
  }

  fun onBack() {
    callFunction("onback")
  }

  fun sendMessage(msg: JsCall) {
    // Goes through postMessage, so native messages pass the same host check and are stored in the
    // same map.
    postMessage(JsonUtil.toJson(msg))
  }

  fun setUrl(url: String?) {
    currentUrl = url
    // Drops stored messages so that callbacks registered by the previous page are not answered on
    // the new one.
    messages.clear()
  }

  fun callFunction(func: String, response: CallParams = emptyResponse) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      // respond runs on an IO thread when called from the main thread; other callers run it
      // directly.
      Completable.fromRunnable { respond(func, response) }.subscribeOn(Schedulers.io()).subscribe()
    } else {
      respond(func, response)
    }
  }

  // Replies to the page's pending call, or reloads the page when the call asked for it.
  private fun respond(func: String, response: CallParams) {
    val request = messages[func]
    if (request != null) {
      val reload = try {
        // A missing or non-boolean flag counts as false.
        request.getBoolean("_reload_webview")
      } catch (e: Throwable) {
        false
      }
      if (reload) {
        // Reloading replaces the callback: with _reload_webview true, the page gets no reply for
        // this call.
        reloadPage()
        return
      }
      val cb = try {
        request.getString("callbackId")
      } catch (e: Throwable) {
        null
      }
      if (cb != null) {
        val body = JsonUtil.toJson(response)
        if (body != null) {
          invokeJs(cb, body)
        }
      }
    }
  }

  private fun isTrustedHost(): Boolean {
    return currentUrl?.let {
      val uri = Uri.parse(it)
      // Requires an https scheme and a non-null host, compared without regard to case.
      if (uri != null && uri.host != null && "https".equals(uri.scheme, ignoreCase = true)) {
        val name = uri.host!!.lowercase()
        // Accepts the exact domain or any subdomain; a null currentUrl fails the check.
        return name == "webapp.example" || name.endsWith(".webapp.example")
      }
      false
    } ?: false
  }

  private fun reloadPage() {
    host.invokeJs("location.reload()")
  }

  companion object {
    val jsonMediaType = "application/json".toMediaType()
    /**
     * Default reply for callFunction when the caller passes no parameters.
     */
    private val emptyResponse = CallParams(0, null, null)
    /**
     * matchEntire with the surrounding \s* lets padded input match; each channel takes one to
     * three digits, and alpha takes any mix of digits and dots.
     */
    private val rgbaPattern = Regex("\\s*rgba\\((\\d{1,3}),\\s*(\\d{1,3}),\\s*(\\d{1,3}),\\s*([0-9.]+)\\)\\s*")
  }
}
