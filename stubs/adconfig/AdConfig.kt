// Stand-in for the ad library's ad configuration: ad networks are not rebuilt here.
package adconfig

/**
 * The ad to show for a placement key, as loadAdConfig fills it in.
 */
class AdConfig {
    var key: String? = null
    var adId: String? = null
}
