// Stand-in for the ad library's list of ad networks: ad networks are not rebuilt here.
package adnetwork

enum class AdNetwork { ADMOB, MAX }
