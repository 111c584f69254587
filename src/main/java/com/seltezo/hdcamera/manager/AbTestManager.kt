/*
 * Loads A/B test item/value pairs from a JSON copy cached in preferences and then from a network
 * request. Each pair whose item and value are both non-empty is sent to StatsTracker and written
 * into AppConfig. A successful network response is serialized back under the same preference key,
 * so the next cache load replays it. The cache step runs synchronously before the asynchronous
 * request starts, so network values are always applied after the cached ones for the same session.
 */
package com.seltezo.hdcamera.manager

import android.text.TextUtils
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.api.request.ResponseCallback
import com.seltezo.hdcamera.foundation.api.beans.ABTestBean
import com.seltezo.hdcamera.foundation.api.request2.AbTestConfigRequest
import com.seltezo.hdcamera.foundation.stats.StatsTracker
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.ExtParser
import com.seltezo.hdcamera.AppLog

class AbTestManager private constructor() {

companion object {
    /**
     * Lazily created single instance; the private constructor makes this the only way to get one.
     */
    val instance: AbTestManager by lazy { AbTestManager() }
    val KEY_SHOW_EFFECTS_TIPS = "ShowEffectsTip"
}

    fun updateTestInfo() {
        // 先从本地获取一次，之后网络成功再调用一次接口更新
        updateFromCache()
        updateFromNetWork()
    }

    /**
     * An empty or missing cache string does nothing. Any exception while parsing or applying items
     * removes the key, so later calls stop retrying the same bad data.
     */
    fun updateFromCache() {
        val json = AppPreferences.getString("key_ab_test", "")
        if (!TextUtils.isEmpty(json)) {
            try {
                val model = ExtParser.fromJson(json, ABTestBean::class.java)
                model?.data?.items?.forEach {
                    // This emptiness check is what keeps the two !! calls below from throwing for
                    // the pairs that pass.
                    if (!TextUtils.isEmpty(it.item) && !TextUtils.isEmpty(it.value)) {
                        StatsTracker.setPeopleVariable2(it.item, it.value)
                        updateABSParameter(it.item!!, it.value!!)
                    }
                }
            } catch (e: Exception) {
                // Drop a cached value that can no longer be parsed
                AppPreferences.remove("key_ab_test")
            }
        }
    }

    /**
     * Results arrive only through the callbacks; on error nothing is applied or stored, so the
     * values already loaded from the cache stay in effect.
     */
    private fun updateFromNetWork() {
        AbTestConfigRequest().bindTo(null).executeAsync(object : ResponseCallback<ABTestBean>() {

            override fun onSuccess(resp: ABTestBean?) {
                super.onSuccess(resp)
                MDLog.i(AppLog.TAG, "success list = " + resp?.data?.items?.size)
                resp?.data?.items?.forEach {
                    if (!TextUtils.isEmpty(it.item) && !TextUtils.isEmpty(it.value)) {
                        StatsTracker.setPeopleVariable2(it.item, it.value)
                        updateABSParameter(it.item!!, it.value!!)

                    }
                }
                // The whole response replaces the previous cache, even one with no items, which
                // then makes the next cache load apply nothing.
                if (resp != null) {
                    AppPreferences.putString("key_ab_test", ExtParser.toJson(resp))
                }
            }

            override fun onError(ec: Int, em: String?) {
                super.onError(ec, em)

                MDLog.i(AppLog.TAG, "fail em = $em")
            }
        })
    }

    /**
     * Stored under the experiment's item name, so other code reads the assigned variant by that
     * key.
     */
    private fun updateABSParameter(key: String, value: String) {
         AppConfig.getInstance().putString(key,value)
    }

}
