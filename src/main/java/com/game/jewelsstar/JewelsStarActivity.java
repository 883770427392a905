/*
 * Hosts the game on Android. onCreate embeds the libGDX view of a new JewelsStarGame in a
 * RelativeLayout with an AdMob banner pinned to the bottom centre, and sets up an interstitial ad.
 * The activity implements AdHandler and ControlInterstitialAd, so the game calls back into it to
 * toggle the banner, load and show the interstitial, and open store pages. Banner visibility
 * changes go through a Handler, while the check flag and bannerState carry ad state between those
 * calls and the ad listeners. onDestroy disposes the running game.
 */
package com.game.jewelsstar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.game.app_interface.AdHandler;
import com.game.app_interface.ControlInterstitialAd;
import com.game.data.Constants;
import com.game.data.MyLevelPre;
import com.game.game.JewelsStarGame;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;

public class JewelsStarActivity extends BaseGameActivity implements AdHandler, ControlInterstitialAd {

	
	/**
	 * Last type passed to onShowLeaderboardsRequested.
	 */
	public int leaderboardType = 0;

    private static final String AD_UNIT_ID_BANNER = "YOUR_BANNER_AD_UNIT_ID";
    private static final String AD_UNIT_ID_INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String ID_DEVICE = "YOUR_TEST_DEVICE_ID";
    private static final String TAG = "JewelsStarActivity";
    protected AdView adView;
	public boolean first_loading = true;
    /**
     * Set when the display width is 240 or its height is 320 pixels; bFilterModel returns the
     * opposite.
     */
    private static boolean bSmartScreen = false;
    public static boolean showBanner = false;
    public static boolean showFullScreen = false;

    final int RC_RESOLVE = 5000;
    final int RC_UNUSED = 5001;

    boolean isfirst = true;
    private InterstitialAd interstitialAd;
    /**
     * True from an interstitial's onAdLoaded until the ad is closed, a load is started, or a show
     * finds nothing loaded; both checkInterstitalClosed and checkInterstitalLoaded return it.
     */
    private boolean check;
    private JewelsStarGame jewelsStar;
    /**
     * Time in milliseconds of the last showInterstital call that found an ad loaded.
     */
    long interstitial_TimeLastShow;

    /**
     * Banner visibility last asked for through showAd: 1 means shown, 0 means hidden.
     */
    private int bannerState;
    private int tam1;
    private int temp;

    /**
     * Set in onCreate; null until then.
     */
    public static JewelsStarActivity instance = null;
    public static JewelsStarActivity getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configured before any request is made later in onCreate, so those requests treat the
        // listed device as a test device.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(ID_DEVICE)).build();
        MobileAds.setRequestConfiguration(configuration);
        instance = this;
        showFullScreen = false;
        Log.d("JMX", "onCreate2222222222222222222222222222222222222222");
        final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useGL30 = true;
        config.hideStatusBar = true;
        config.useAccelerometer = false;
        // Besides clearing notifications and any alarm set by this process, this gives
        // AlarmReceiver the Context its later scheduling needs.
        AlarmReceiver.cancelAlarmManager(this);
        Log.d("JMX", "onCreate11111111111111111111111111111111111111");
        pushAccomplishments();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // Either dimension alone is enough, for example 240x400 or 480x320.
        if (w == 240 || h == 320) {
            bSmartScreen = true;
        }
        showBanner = false;
        showFullScreen = false;

        // onCreate runs on the UI thread, where runOnUiThread runs the task at once, so
        // showFullScreen is true by the end of onCreate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!showFullScreen) {
                    showFullScreen = true;
                }
            }
        });


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);
        // After an interstitial closes, the next one is requested straight away, and check stays
        // false until that one loads.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                check = true;

            }

            @Override
            public void onAdClosed() {

                super.onAdClosed();
                AdRequest vAdRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
                interstitialAd.loadAd(vAdRequest);
                check = false;

            }
        });

        // The game is created inside this call, after the interstitial has been set up.
        AddBannerLayout(config);
    }

    /**
     * Banner changes are sent as messages to the Handler, whose thread applies them, so callers on
     * the game's render thread never touch the view directly.
     */
    public void showAd(boolean show) {
        if (show) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Built while the activity is constructed, so it handles messages on the Looper of that
     * thread.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adView.setVisibility(View.GONE);
                    bannerState = 0;
                    break;
                // bannerState records the wanted state so a banner that finishes loading later can
                // apply it.
                case 1:
                    adView.setVisibility(View.VISIBLE);
                    bannerState = 1;
                // Case 1 falls through into default, which only breaks.
                default:
                    break;
            }
        }
    };

    private void AddBannerLayout(AndroidApplicationConfiguration config){

        adView = new AdView(this);
        RelativeLayout layout = new RelativeLayout(this);

        // This activity serves as both ad interfaces, and the game view is added before the banner
        // so the banner draws on top of it.
        View gView = initializeForView(new JewelsStarGame(JewelsStarActivity.this, this, this), config);
        layout.addView(gView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("BANNER", "onAdLoaded");
                // A banner that finishes loading stays hidden unless showAd(true) was called, so a
                // request made before loading finished still applies.
                adView.setVisibility(View.GONE);
                if (bannerState == 1) {
                    adView.setVisibility(View.VISIBLE);
                } else {
                    adView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("BANNER", adError.getMessage());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("BANNER", "onAdFailedToLoad");
            }


        });
        // SMART_BANNER sizes the ad to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID_BANNER);
        AdRequest.Builder adRequest = new AdRequest.Builder();

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        layout.addView(adView, adParams);

        adView.loadAd(adRequest.build());

        setContentView(layout);

    }

    /**
     * Returns the same check flag as checkInterstitalLoaded, so it is true while an ad is loaded
     * and not yet closed.
     */
    @Override
    public boolean checkInterstitalClosed() {

        return check;
    }

    @Override
    public boolean checkInterstitalLoaded() {
        if (check)
            return true;
        else

            return false;

    }

    @Override
    public void showInterstital() {

        // The time is taken on the calling thread, before the UI-thread task runs.
        final long time_temp = System.currentTimeMillis();
        try {

            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (interstitialAd.isLoaded()) {

                        interstitialAd.show();
                        interstitial_TimeLastShow = time_temp;

                    } else {
                        // With nothing loaded, the flag is cleared so the game stops treating an
                        // ad as ready.
                        check = false;
                    }
                }
            });
        } catch (Exception e) {
            check = false;

        }

    }

    /**
     * Only the first call requests an ad, guarded by isfirst on the UI thread; later ads are
     * requested from onAdClosed.
     */
    @Override
    public void LoadInterstital() {
        try {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isfirst) {
                        isfirst = false;
                        AdRequest vAdRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
                        interstitialAd.loadAd(vAdRequest);
                        check = false;
                        Log.e("da", "da lan dau");
                    }
                }
            });

        } catch (Exception e) {
        }

    }

    @Override
    public String GetDeviceID() {

        // Always returns null.
        return null;
    }

    @Override
    public void openStore(String string) {
        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + string)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + string)));
        }
    }

    /**
     * Uses the same fallback as openStore, aimed at the publisher's listing.
     */
    @Override
    public void openDeveloper(String string) {
        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + string)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + string)));
        }
    }

    public static boolean bFilterModel(){
        return !bSmartScreen;
    }

    /**
     * Counts unlocked levels from the first up to the first locked one. Example: lock flags false,
     * false, true, false give 2, and a locked first level gives 0.
     */
    public int getTopLevel() {
        MyLevelPre myLevelPre = MyLevelPre.getIntanse();
        int nLevel = 0;
        for (int i = 0; i < Constants.listSize; i++) {
            if (!myLevelPre.getLevelItem(i).lock) {
                nLevel = nLevel + 1;
            } else {
                break;
            }
        }
        return nLevel;
    }

    @Override
    public void exit() {
        super.exit();
    }

    /**
     * Left empty, so the activity does nothing with the back key; the game catches the key itself
     * through setCatchBackKey.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * getGameInstance() becomes null after dispose, so a game that has already shut itself down is
     * not disposed again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (JewelsStarGame.getGameInstance() != null) {
            JewelsStarGame.getGameInstance().dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Called from onCreate on the UI thread, so the task runs at once. It stops unless the player
     * is signed in, then counts the leading unlocked levels twice, the same way getTopLevel does,
     * keeping both counts inside the task.
     */
    public void pushAccomplishments() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (!isSignedIn()) {
                    return;
                }
                int nLevel = 0;
                MyLevelPre myLevelPre = MyLevelPre.getIntanse();
                for (int i = 0; i < Constants.listSize; i++)
                {
                    if (!myLevelPre.getLevelItem(i).lock) {
                        nLevel = nLevel + 1;
                    } else {
                        break;
                    }
                }
                int count = 0;
                for (int i = 0; i < Constants.listSize; i++)
                {
                    if (!myLevelPre.getLevelItem(i).lock) {
                        count = count + 1;
                    } else {
                        break;
                    }
                }

            }
        });
    }

	/**
	 * Only records the type.
	 */
	public void onShowLeaderboardsRequested(int type) {
        leaderboardType = type;
    }
}
