/*
 * Holds one mutable, app-wide id for the ad mediation setup.
 */
package app.core.ad

object AdConstants {
    /** The mediation app id, set by AdInitUtil before init starts. */
    @JvmField
    var GROMORE_BUSINESS_APPID = ""
}
