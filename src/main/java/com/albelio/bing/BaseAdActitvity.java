/*
 * Base activity that wires Google Mobile Ads into every subclass: it initializes the SDK, creates
 * one interstitial and one rewarded video ad, and loads both with requests from getAdRequest,
 * which follows the stored GDPR consent result. The static isForeground flag is set in onResume
 * and cleared in onPause, and AdListner reads it to show an interstitial as soon as one finishes
 * loading. As a result, a loadAd call made while an activity is in front ends in a visible
 * interstitial. The rewarded listener reloads after each close and calls setVideoShow(true) when a
 * reward is granted. onCreate must run first because every other method uses the ads it creates.
 */
package com.albelio.bing;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.velvolio.WallpapersTractorsJohnDeere.R;

public class BaseAdActitvity extends BaseActivityMain {


    private InterstitialAd mInterstitialAd;
    private AdListner mAdListner;
    private RewardedVideoAd mRewardedVideoAd;
    private AdView mAdView;
    /**
     * Static, so it is shared by all instances of all subclasses; it holds whatever the last
     * onResume or onPause wrote.
     */
    private static boolean isForeground;
    public boolean isShowResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before any ad object is created or loaded.
        MobileAds.initialize(this, getString(R.string.admob_app_key));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_key));
        mAdListner = new AdListner(mInterstitialAd);
        mInterstitialAd.setAdListener(mAdListner);

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener keeps both ads and this activity, so on close it can reload the video and
        // on reward it can set the video flag.
        mRewardedVideoAd.setRewardedVideoAdListener(new AdVideoListener(mRewardedVideoAd, mInterstitialAd, this));
        mRewardedVideoAd.loadAd(getString(R.string.admob_video_key), getAdRequest());
        mInterstitialAd.loadAd(getAdRequest());
    }

    /**
     * Builds a new request for each load; when getResultGDPR is false, it attaches the AdMob
     * network extra "npa"="1", which asks for non-personalized ads.
     */
    private AdRequest getAdRequest() {
        if (!AppMobile.getResultGDPR(this)) {
            final Bundle extras = new Bundle();
            extras.putString("npa", "1");
            return new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            return new AdRequest.Builder().build();
        }
    }

    private static class AdVideoListener implements RewardedVideoAdListener {

        private final RewardedVideoAd mRewardedVideoAd;
        private final InterstitialAd mInterstitialAd;
        private final BaseAdActitvity activity;

        public AdVideoListener(RewardedVideoAd mRewardedVideoAd, InterstitialAd mInterstitialAd, BaseAdActitvity activity) {
            this.mRewardedVideoAd = mRewardedVideoAd;
            this.mInterstitialAd = mInterstitialAd;
            this.activity = activity;
        }

        @Override
        public void onRewardedVideoAdLoaded() {

        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Loads the next video right after a close, so a later showVideo call can find one
            // ready.
            mRewardedVideoAd.loadAd(activity.getString(R.string.admob_video_key), activity.getAdRequest());
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            activity.setVideoShow(true);
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // The failure is only logged; a new load is requested only in onCreate or after a
            // close.
            Log.i("ADS", "onRewardedVideoAdFailedToLoad - " + errorCode);
        }

        @Override
        public void onRewardedVideoCompleted() {

        }
    }

    private static class AdListner extends AdListener {

        private final InterstitialAd interstial;

        public AdListner(InterstitialAd ad) {
            interstial = ad;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // An interstitial that loads while no activity is in front is not shown here; it stays
            // loaded, and showAd can show it later.
            if (isForeground) {
                interstial.show();
            }
        }
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        // The banner is looked up on each resume, not in onCreate, because subclasses call
        // setContentView after super.onCreate; it is null when the layout has no R.id.banner.
        mAdView = findViewById(R.id.banner);
        if (mAdView != null) {
            mAdView.loadAd(getAdRequest());
        }
        // With isForeground already true, this load makes AdListner show an interstitial once it
        // arrives.
        mInterstitialAd.loadAd(getAdRequest());
        mRewardedVideoAd.resume(this);
    }

    @Override
    public void onPause() {
        // The rewarded ad is paused before the framework's onPause runs.
        mRewardedVideoAd.pause(this);
        super.onPause();
        isForeground = false;
    }

    @Override
    public void showBackAd() {
        // Only a load is requested here; AdListner.onAdLoaded does the showing when the ad
        // arrives.
        if (isShowBack()) {
            mInterstitialAd.loadAd(getAdRequest());
        }
    }

    @Override
    public void showAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // A new ad is requested right after showing, so the next call has one to show.
            mInterstitialAd.loadAd(getAdRequest());
        }
    }

    @Override
    public void showVideo() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            // When no video is loaded, the interstitial is shown instead and the flag is granted
            // at once, so the gated action is unlocked without a reward.
            mInterstitialAd.show();
            setVideoShow(true);
        }
    }
}
