package app.main.adsdk.listener;

/** Events of a banner ad: the same as an interstitial's (load, click, dislike (close), errors). */
public class BannerAdListener2 extends InterstitialAdListener {
}
