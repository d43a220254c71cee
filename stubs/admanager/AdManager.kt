// Stand-in for the ad library's manager: ad networks are not rebuilt here. Ids come from the
// remote values that AdsPresetData stores; every load reports no fill and showing shows nothing.
package admanager

import adconfig.AdConfig
import adnetwork.AdNetwork
import android.content.Context
import android.widget.FrameLayout
import com.chat.social.translator.utils.admobAdUtils.remoteConfig.AdsPresetData

open class AdManager(private val context: Context) {

    open val adIdProvider: AdIdProvider? = AdIdProvider(context)

    open fun loadInterstitialAd(context: Context, adId: String, network: AdNetwork, callback: (Boolean) -> Unit) {
        callback(false)
    }

    open fun loadNativeAd(context: Context, key: String, container: FrameLayout, callback: (Boolean) -> Unit) {
        callback(false)
    }

    open fun loadAdConfig(config: AdConfig, key: String, callback: () -> Unit) {
        config.key = key
        config.adId = AdsPresetData.getRemoteValue(context, key)
        callback()
    }

    open fun showAd(context: Context, config: AdConfig, callback: () -> Unit) {
        callback()
    }
}

/**
 * Gives the ad id stored for a key in the remote values.
 */
class AdIdProvider(private val context: Context) {
    fun fetchAdId(key: String, callback: (String) -> Unit) {
        callback(AdsPresetData.getRemoteValue(context, key))
    }
}
