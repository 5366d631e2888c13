/*
 * Runs the app's start screen. On creation it sets up ads, sounds, the database helper, a credit
 * link, a rating prompt and the image loader, then wires two buttons. The first button plays
 * sounds and, when an interstitial ad is ready, shows it and opens NewMoveActivity only once the
 * ad is closed, requesting a new ad at that point; with no ad ready it opens that activity at
 * once. The second button opens NewLoadBuild. Back moves the task to the background instead of
 * closing the screen, and each onStart requests another ad.
 */
package com.brironor.weaponbuilder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class mainUI extends FragmentActivity {

    private InterstitialAd interstitialAd;
    private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String AD_UNIT_ID2 = "ca-app-pub-0000000000000000/1111111111";
    /**
     * Static, so it outlives a single instance of this screen.
     */
    private static InterstitialAd interstitialAdSave;
    /**
     * Built during field initialisation with this activity as its context, before onCreate has
     * run.
     */
    private final NewDBhelper db = new NewDBhelper(this);
    private SoundHelper soundHelper;
    private Context baseContext;
    private static boolean hasAdBeenDisplayed;
    private boolean mainActivityIsOpen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maininterface);

        // Starts the Google Mobile Ads SDK before any ad object is created or loaded below.
        MobileAds.initialize(this, ADMOB_APP_ID);
        baseContext = this.getBaseContext();

        addListenerOnButton();
        mainActivityIsOpen = true;

        soundHelper = new SoundHelper(baseContext);

        // Opens and closes the database once at startup. Any failure is swallowed, so the screen
        // still comes up.
        try {
            db.open();
            db.close();
        } catch (Exception ignored) {
        }

        TextView tv = (TextView) findViewById(R.id.TextView1);
        tv.setClickable(true);
        // The movement method is what makes the HTML link below respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='http://gallery.example'>Images courtesy of Sample Studio</a>";
        tv.setText(Html.fromHtml(text));

        loadRateApp();

        // Create the ImageLoader configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
        // Sets up the image loader singleton with default settings from the application context.
        ImageLoader.getInstance().init(config);

        //ad block

        interstitialAd = new InterstitialAd(this);

        // The ad unit has to be set before loadAd is called just below.
        interstitialAd.setAdUnitId(AD_UNIT_ID);

        loadAd();


        // Set an AdListener
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded", "***** AD LOADED *****");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("onAdFailedToLoad", "Load ad failed");
            }

        });

        //end interstitial ad block

    }

    private void logEvent(String eventName, String paramName, String paramValue) {
    }

    /**
     * Each call sends a fresh request into the single interstitial field. onCreate and onStart
     * both call it, so a first launch makes two requests.
     */
    private void loadAd() {

        Log.e("load_ad", "Load onBuild Add Called");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad only if it has finished loading, and otherwise does nothing.
     */
    private void displayInterstitial() {
        Log.e("mainUI", "displayInterstital method");
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitialAd.isLoaded()) {
            Log.e("mainUI", "ad is loaded and mainactivity window open");
            Log.e("mainUI", "show ad");
            interstitialAd.show();
            Log.e("mainUI", "ad shown");
        } else {
            Log.e("mainUI", "displayInterstitial() conditions not met - ad not showing");
        }

    }

    private void loadRateApp() {

        RateMeMaybe rmm = new RateMeMaybe(this);
        // The rating prompt is configured here and then handed to run(), which decides whether to
        // show it.
        rmm.setPromptMinimums(5, 1, 5, 10);
        rmm.setDialogMessage("You really seem to like this app, since you have already used it %totalLaunchCount% times! It would be great if you took a moment to rate it.");
        rmm.setDialogTitle("Rate this app");// TITLE FOR THE DIALOG PROMPT WHEN IT POPS UP
        rmm.setPositiveBtn("Rate App!");/*TEXT FOR THE BUTTON
            THAT APPEARS ON THE POPUP WHEN YOU HAVE MET THE REQUIREMENTS*/
        rmm.run();
    }

    private void addListenerOnButton() {

        Button button;

        button = (Button) findViewById(R.id.button1);
        button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                soundHelper.rackSound();
                soundHelper.shootSound();

                // The ad is checked here before navigation, so the next screen waits for the ad
                // only when one can actually be shown.
                if (interstitialAd.isLoaded()) {
                    Log.e("mainUI", "interstitialAd loaded");
                    Log.e("mainUI", "display ad");
                    displayInterstitial();
                    Log.e("mainUI", "displayInterstital called");
                    hasAdBeenDisplayed = true;
                    // Set after show() but before the user can close the ad, so closing it still
                    // reaches onAdClosed.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {// START NEW ACTIVITY IS CALLED WHEN AD STOPS SHOWING
                            Log.e("mainUI", "onAdClosed called");
                            Log.e("mainUI", "loading new ad");
                            // Requests the next ad before leaving, so a later click on button1 can
                            // show one again.
                            loadAd();
                            Log.e("mainUI", "Start Activity on ad close");
                            startActivity(new Intent(baseContext, NewMoveActivity.class));
                        }
                    });
                } else {
                    Log.e("mainUI", "interstitialAd NOT loaded start activity");
                    Intent intent = new Intent(baseContext, NewMoveActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Holds the activity for the anonymous listener below, where this would refer to the
        // listener.
        final Context activity = this;

        button = (Button) findViewById(R.id.button2);
        button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                soundHelper.rackSound();

                Intent details = new Intent(activity, NewLoadBuild.class);
                startActivity(details);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background, so this screen stays alive instead of finishing.
        moveTaskToBack(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and moves the task back, the same as onBackPressed. All
        // other keys keep their default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* Called at the start of the visible lifetime. */
    @Override
    public void onStart() {
        super.onStart();
        Log.e("mainUI", "MainUI ON START is called");
        // Runs each time the screen becomes visible again, for example after returning from
        // NewMoveActivity.
        loadAd();

    }

    /* Called at the end of the visible lifetime. */
    @Override
    public void onStop() {
        super.onStop();
        Log.e("mainUI", "MainUI ON STOP is called");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("mainUI", "onResume called");
        mainActivityIsOpen = true;
    }
}
