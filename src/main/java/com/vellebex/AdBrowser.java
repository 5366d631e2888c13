/*
 * Shows a web page inside the app, in a WebView above a bottom bar of back, forward, refresh and
 * close image buttons. onCreate builds the whole view tree in code and reads the start URL and
 * button visibility flags from the launching intent. Button images come from bitmapFromJar. The
 * listeners look up the web view and the forward button by fixed IDs. Cookie syncing starts in
 * onCreate, stops in onPause and resumes in onResume.
 */
package com.vellebex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class AdBrowser extends Activity {
    /**
     * Boolean intent extras, one per optional button; each button is shown unless its extra is
     * present and false.
     */
    public final static String OPEN_SHOW_BACK_EXTRA = "open_show_back";
    public final static String OPEN_SHOW_REFRESH_EXTRA = "open_show_refresh";
    public final static String OPEN_SHOW_FORWARD_EXTRA = "open_show_forward";
    /**
     * String extra holding the first URL the web view loads.
     */
    public final static String EXTRA_URL = "extra_url";

    /**
     * Fixed view IDs; the web view's ABOVE rule and every findViewById call in the listeners
     * depend on them.
     */
    private final static int CONTROLS_LAYOUT_ID = 100;
    private final static int WEB_VIEW_ID = 101;
    private final static int FORWARD_BUTTON_ID = 102;
    private final static int BACK_BUTTON_ID = 103;
    
    /**
     * Loads an image from the archive that holds AdAssetController's classes rather than from
     * Android resources. The class loader gives a URL for the entry, and its file part is trimmed
     * down to the archive path. The archive is then opened with JarFile and the entry is decoded
     * with BitmapFactory. Any failure, including a missing entry, prints a stack trace and returns
     * null, which callers pass straight to setImageBitmap or BitmapDrawable.
     */
    public Bitmap bitmapFromJar(String path) {
        InputStream is = null;
        JarFile jar = null;
        
        try {
            Class<?> clazz = AdAssetController.class;
            URL url = clazz.getClassLoader().getResource(path);
            String jarPath = url.getFile();
            // When the path starts with the prefix from AdWakeLock.decode, the first five
            // characters are dropped.
            if (jarPath.startsWith(AdWakeLock.decode(""))) {
                jarPath = jarPath.substring(5);
            }
            
            // Everything from the separator given by AdJSInterface.decode onward is cut off; an
            // index of 0 or -1 leaves the path unchanged.
            int index = jarPath.indexOf(AdJSInterface.decode(""));
            if (index > 0) {
                jarPath = jarPath.substring(0, index);
            }
            jar = new JarFile(jarPath);
            JarEntry entry = jar.getJarEntry(path);
            is = jar.getInputStream(entry);
            
            // The bitmap is fully decoded before the finally block runs, so closing the archive
            // and the stream afterwards does not cut the decode short.
            return BitmapFactory.decodeStream(is);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // Each close has its own try, so a null jar or stream left by an earlier failure does
            // not stop the other from being closed.
            try {
                jar.close();
            } catch (Exception ex) {
            }
            
            try {
                is.close();
            } catch (Exception ex) {
            }
        }
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout main = new RelativeLayout(this);
        WebView webView = new WebView(this);
        Window window = getWindow();
        
        // Window features must be requested before setContentView, which runs near the end of this
        // method.
        window.requestFeature(Window.FEATURE_PROGRESS);
        window.setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        
        Intent intent = getIntent();
        
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setId(CONTROLS_LAYOUT_ID);
        // With a weight sum of 100, each button at weight 25 receives a quarter of the bar's spare
        // width; a hidden button's quarter stays unused.
        buttons.setWeightSum(100);
        
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // Keeps the web view above the button bar, which is pinned to the bottom of the parent.
        webViewParams.addRule(RelativeLayout.ABOVE, CONTROLS_LAYOUT_ID);
        buttons.setBackgroundDrawable(new BitmapDrawable(bitmapFromJar(AdWakeLock.decode(""))));
        main.addView(webView, webViewParams);
        
        RelativeLayout.LayoutParams buttonsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        main.addView(buttons, buttonsParams);
        
        LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        backButtonParams.weight = 25;
        backButtonParams.gravity = Gravity.CENTER_VERTICAL;
        
        ImageButton backButton = new ImageButton(this);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setId(BACK_BUTTON_ID);
        buttons.addView(backButton, backButtonParams);
        // A missing extra defaults to true, so a button disappears only when the caller explicitly
        // passes false.
        if (intent.getBooleanExtra(OPEN_SHOW_BACK_EXTRA, true) == false) {
            backButton.setVisibility(View.GONE);
        }
        backButton.setImageBitmap(bitmapFromJar(AdJSInterface.decode("")));
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebView web = (WebView) findViewById(WEB_VIEW_ID);
                // Back walks the web history first and closes the browser only when there is
                // nothing left to go back to.
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    finish();
                }
            }
        });
        
        ImageButton forwardButton = new ImageButton(this);
        forwardButton.setBackgroundColor(Color.TRANSPARENT);
        forwardButton.setId(FORWARD_BUTTON_ID);
        
        LinearLayout.LayoutParams forwardButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        forwardButtonParams.weight = 25;
        forwardButtonParams.gravity = Gravity.CENTER_VERTICAL;
        buttons.addView(forwardButton, forwardButtonParams);
        if (intent.getBooleanExtra(OPEN_SHOW_FORWARD_EXTRA, true) == false)  {
            forwardButton.setVisibility(View.GONE);
        }
        
        forwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebView web = (WebView) findViewById(WEB_VIEW_ID);
                web.goForward();
            }
        });
        
        ImageButton refreshButton = new ImageButton(this);
        refreshButton.setImageBitmap(bitmapFromJar(AdWakeLock.decode("")));
        refreshButton.setBackgroundColor(Color.TRANSPARENT);
        
        LinearLayout.LayoutParams refreshButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        refreshButtonParams.weight = 25;
        refreshButtonParams.gravity = Gravity.CENTER_VERTICAL;
        buttons.addView(refreshButton, refreshButtonParams);
        if (intent.getBooleanExtra(OPEN_SHOW_REFRESH_EXTRA, true) == false) {
            refreshButton.setVisibility(View.GONE);
        }
        
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebView web = (WebView) findViewById(WEB_VIEW_ID);
                web.reload();
            }
        });
        
        ImageButton closeButton = new ImageButton(this);
        closeButton.setImageBitmap(bitmapFromJar(AdJSInterface.decode("")));
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        
        LinearLayout.LayoutParams closeButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeButtonParams.weight = 25;
        closeButtonParams.gravity = Gravity.CENTER_VERTICAL;
        buttons.addView(closeButton, closeButtonParams);
        
        // Close finishes the activity whatever the history holds.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        window.requestFeature(Window.FEATURE_PROGRESS);
        
        // createInstance must come before getInstance; the sync is then stopped and restarted with
        // the activity's pause and resume.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(intent.getStringExtra(EXTRA_URL));
        // The ID is assigned after loadUrl but before any listener can run, because clicks and
        // page callbacks arrive later on the UI thread.
        webView.setId(WEB_VIEW_ID);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link navigation inside this
                // activity instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The web view was created with this activity as its context, so the cast holds.
                Activity context = (Activity) view.getContext();
               Toast.makeText(context, AdRequest.decode("") + description, Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ImageButton forward = (ImageButton) findViewById(FORWARD_BUTTON_ID);
                // While a page loads, the forward button shows one fixed image; when loading
                // finishes it is swapped according to whether forward history exists.
                forward.setImageBitmap(bitmapFromJar(AdWakeLock.decode("")));
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ImageButton forward = (ImageButton) findViewById(FORWARD_BUTTON_ID);
                Bitmap forwardBitmap = null;
                
                if (view.canGoForward()) {
                   forwardBitmap = bitmapFromJar(AdWakeLock.decode(""));
                } else {
                   forwardBitmap = bitmapFromJar(AdRequest.decode(""));
                }
                
                forward.setImageBitmap(forwardBitmap);
            }
        });
        
        setContentView(main);
        
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                Activity context = (Activity) view.getContext();
               context.setTitle(AdRequest.decode(""));
                // WebChromeClient reports 0 to 100 while window progress runs to 10000, so 42
                // becomes 4200 and 100 fills the bar.
                context.setProgress(progress * 100);
                if (progress == 100) {
                    // Once loading completes, the fixed title set above is replaced by the page's
                    // URL.
                    context.setTitle(view.getUrl());
                }
            }
        });
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Stopping sync while paused and restarting it in onResume ties cookie syncing to the
        // visible activity.
        CookieSyncManager.getInstance().stopSync();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }
}
