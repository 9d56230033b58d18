package app.core

/** Build flags of the app. */
object AppBuildConfig {
    /** This is a debug build: the ad SDK logs are on. */
    @JvmField
    val DEBUG = true
}
