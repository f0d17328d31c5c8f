/*
 * Hosts the game page in an X5 WebView and wires it to the SDK returned by SDKFactory.GetSDK().
 * onCreate prepares the window, the global tools and the SDK. It then either starts the SDK at
 * once or shows a splash and, two seconds later, calls initSDK, which swaps in the main layout,
 * attaches the web clients and loads the game URL unless permissions are still pending. Native
 * code talks to the page by loading javascript: URLs through sendJS and sendPayTokenJS, and the
 * page's alerts and console output come back through webChromeClient. unauthorizedPermissions
 * links the permission flow to the login step.
 */
package com.wellavan.x5yx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellavan.sdk.SDKFactory;
import com.wellavan.sdk.SDKMgs;
import com.wellavan.tools.DeviceInfo;
import com.wellavan.tools.FileUtil;
import com.wellavan.tools.Logger;
import com.wellavan.tools.NetworkUtils;
import com.wellavan.tools.NotchUtil;
import com.wellavan.tools.OaidHelper;
import com.wellavan.tools.ResUtil;
import com.wellavan.tools.WebUtil;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends ComponentActivity implements OaidHelper.AppIdsUpdater, View.OnClickListener {
    /**
     * Static handle to the running activity; subclasses assign it before super.onCreate, and
     * NetworkStatusReceiver reads it when it opens network settings.
     */
    public static BaseActivity main;
    /**
     * Stays null until initSDK runs, which is why onResume, onPause and onDestroy check it, while
     * sendJS, reload and onClick assume it is set.
     */
    public X5WebView mX5WebView;
    /**
     * Holds permissions found missing by checkPermission; while it is non-empty, initSDK skips
     * loading the page, and onRequestPermissionsResult drains it before calling Login.
     */
    public List<String> unauthorizedPermissions = new ArrayList();
    /**
     * Request code passed to requestPermissions; the result handler below does not compare it.
     */
    protected int permissionRequestCode = 100;
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle("提示");
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            jsResult.confirm();
                        }
                    });
            builder.setCancelable(false);
            builder.create().show();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            android.util.Log.d("[chromium]", cm.message() + "(" + cm.sourceId() + "," + cm.lineNumber() + ")");
            return true;
        }

    };
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // WebUtil.CreateResponse may answer a URL itself; a null result means it has no local
            // answer, so the request goes to the default handling.
            WebResourceResponse response = WebUtil.CreateResponse(url);
            if (response == null)
                return super.shouldInterceptRequest(view, url);
            else
                return response;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle extra) {
            return super.shouldInterceptRequest(view, request, extra);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
    };

    //初始化公用widget
    public ImageView imgLogin;
    public ImageView imgWaitNet;

    /**
     * Shows a loading message in the page through its _startLoading function.
     */
    public void changeShow(String message) {
        sendJS("_startLoading", message);
    }

    /**
     * Subclasses return the runtime permissions they need; with this empty default,
     * MainActivity.checkPermission goes straight to login.
     */
    protected String[] GetPermissions() {
        return new String[0];
    }

    /**
     * Hook for subclasses; the base version does nothing.
     */
    public void checkPermission() {

    }

    /**
     * Builds a call such as javascript:_startLoading("验证账号...") with the message wrapped in double
     * quotes, and posts the load to the UI thread so this can be called from any thread.
     */
    public void sendJS(String jsFunc, String message) {
        final String js = String.format("javascript:" + jsFunc + "(\"%s\")", message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mX5WebView.loadUrl(js);
            }
        });
    }

    /**
     * Unlike sendJS, the message goes into the call unquoted, so it must already be a JavaScript
     * expression such as a JSON object; a failed load is logged together with the message.
     */
    public void sendPayTokenJS(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mX5WebView.loadUrl("javascript:__REC_SUCCESS__(" + message + ")");
                } catch (Exception exp) {
                    Logger.e(message + exp.getMessage());
                }
            }
        });
    }

    /**
     * Looks up the login image in the current layout and shows it with this activity as its click
     * handler; a layout without it is left alone.
     */
    public void addLoginListener() {
        imgLogin = findViewById(R.id.loginImage);
        if (imgLogin != null) {
            imgLogin.setVisibility(View.VISIBLE);
            imgLogin.setOnClickListener(this);
        }
    }

    public void hiddenLoginListener() {
        imgLogin = findViewById(R.id.loginImage);
        if (imgLogin != null) {
            imgLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Login image: shows a loading text in the page, then starts the SDK login.
        if (v.getId() == R.id.loginImage) {
            changeShow("验证账号...");
            SDKFactory.GetSDK().Login();
        }
        // Retry image: acts only once the network is available again; it hides the image, reloads
        // the page with a fresh cache-busting value and calls setJavascript on the view.
        if (v.getId() == R.id.waitImage && NetworkUtils.IsNetWorkAvailable(this)) {
            imgWaitNet.setVisibility(View.INVISIBLE);
            reload();
            mX5WebView.setJavascript();
        }
    }

    /**
     * Hides the login image after login; does nothing if addLoginListener or hiddenLoginListener
     * never found it.
     */
    public void onLoginSuccess() {
        if (imgLogin != null) {
            imgLogin.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Expects the waitImage view to exist in the current layout; clicks on it are handled in
     * onClick.
     */
    public void showWaitNetwork() {
        imgWaitNet = findViewById(R.id.waitImage);
        imgWaitNet.setVisibility(View.VISIBLE);
        imgWaitNet.setOnClickListener(this);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // 禁止横竖屏切换
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and any setContentView, because window features cannot be
        // requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // 全局资源初始化
        ResUtil.init(this);
        WebUtil.Init(this);
        FileUtil.Init(this);

        // The SDK receives this activity and a main-thread handler before its onCreate is
        // forwarded below.
        SDKFactory.GetSDK().InitInfo(this, new Handler(Looper.getMainLooper()));
        fullScreen();
        hideFullScreenLine();

        SDKFactory.GetSDK().onCreate(savedInstanceState);

        // Repeats the fullscreen flag also set in fullScreen, keeps the screen on and lit over the
        // lock screen, and pans the window instead of resizing it when the keyboard opens.
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // 拿到设备oaid
        new OaidHelper(this, this);

        // Without a splash, the SDK's InitSDK is called at once; this class's initSDK is not
        // called from this branch.
        if (!SDKFactory.GetSDK().HasSplash()) {
            SDKFactory.GetSDK().InitSDK();
        } else {
            int id = SDKFactory.GetSDK().getSplashImageId();
            String layout = SDKFactory.GetSDK().GetSDKSplashLayout();
            // A null or empty layout name falls back to fjwl_activity_splash; the image view name
            // defaults to welcomeImage unless the SDK supplies one.
            if (layout == null || layout.isEmpty())
                layout = "fjwl_activity_splash";
            setContentView(ResUtil.getLayout(layout));

            String imgName = "welcomeImage";
            if (SDKFactory.GetSDK().GetSDKSplashImgName() != null)
                imgName = SDKFactory.GetSDK().GetSDKSplashImgName();
            setContentView(ResUtil.getLayout(layout));
            ImageView imageView = findViewById(ResUtil.getId(imgName));
            // A splash image id of 0 keeps whatever image the layout already shows.
            if (id != 0) {
                imageView.setImageDrawable(getDrawable(id));
            }

            AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
            imageView.startAnimation(aa);
            // The no-argument Handler uses the main looper, since onCreate runs there; after 2000
            // ms, initSDK replaces the splash with the main layout.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initSDK();
                }
            }, 2000);
        }

    }

    //获取手机的分辨率，并判断屏幕是否为刘海屏
    private void fullScreen() {
        //获取手机的分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // Logs the size and aspect ratio; for 1080x2340 pixels the ratio is 2340/1080 ≈ 2.17. Only
        // a notched screen stores its size in DeviceInfo; otherwise screenSizeH and screenSizeW
        // are not set here.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float ratio = (float) height / width;
        Logger.e("=====================", "width=" + width + ",height=" + height + ";手机分辨率比例:" + ratio + "; " + Build.VERSION.SDK_INT);
        //判断屏幕是否为刘海屏
        if (!NotchUtil.hasNotchScreen(this)) {
            Logger.e("=====================不是刘海屏");
        } else {
            DeviceInfo.getInstance().isCutout = true;
            DeviceInfo.getInstance().cutoutSize = NotchUtil.getNotchSize(this);
            DeviceInfo.getInstance().screenSizeH = height;
            DeviceInfo.getInstance().screenSizeW = width;
            Logger.e("=====================是刘海屏；" + DeviceInfo.getInstance().cutoutSize);
        }

        //适配android p以上的刘海屏
        try {
            // From Android P on, the window may draw into the short-edge cutout; any failure is
            // only printed, so startup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Window window = getWindow();
                // 改变系统UI
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                WindowManager.LayoutParams lp = window.getAttributes();
                //将绘制延伸到刘海内
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context is cast to Activity to reach its window, so it must be one; from KitKat on, this
     * hides the navigation bar in sticky immersive mode.
     */
    public static void hideNavKey(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = ((Activity) context).getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void OnIdsValid(@NonNull String oaid) {
        DeviceInfo.getInstance().oaid = oaid;
        Logger.e("idSupplier.getOAID()", oaid);
    }

    protected void hideFullScreenLine() {
        // Lays the content out under the status and navigation bars and hides both;
        // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing the flags.
        int hideFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        hideFlag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        hideFlag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        hideFlag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        hideFlag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        hideFlag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(hideFlag);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system can drop these flags while another window, such as a dialog, has focus, so
        // they are reapplied whenever focus returns.
        if (hasFocus) {
            // 当activity获取焦点时隐藏菜单
            hideFullScreenLine();
        }
    }

    public void initSDK() {
        // Replaces the splash, or the empty content, with the main layout; mX5WebView is only
        // valid after this call.
        setContentView(ResUtil.getLayout("fjwl_activity_main"));

        mX5WebView = findViewById(ResUtil.getId("mainX5WebView"));
        mX5WebView.setWebViewClient(webViewClient);
        mX5WebView.setWebChromeClient(webChromeClient);

        // While permissions are still pending, the page is not loaded here.
        if (unauthorizedPermissions.size() <= 0)
            LoadURL();
    }

    /**
     * Appends a millisecond timestamp as v so the page is not served from cache: a URL without ?
     * gets ?v=<millis>, and one that has a query gets &v=<millis>. Unlike LoadURL, it does not run
     * SDKMgs.Init or the network check.
     */
    public void reload() {
        String url = SDKFactory.GetSDK().GetUrl();
        if (url.indexOf("?") > -1)
            url += "&v=";
        else
            url += "?v=";
        url = url + System.currentTimeMillis();
        mX5WebView.loadUrl(url);
    }

    /**
     * Builds the same cache-busting URL as reload, but first hands the view and activity to
     * SDKMgs; with no network the load is still attempted, and the retry image is shown over it.
     */
    public void LoadURL() {
        String url = SDKFactory.GetSDK().GetUrl();
        if (url.indexOf("?") > -1)
            url += "&v=";
        else
            url += "?v=";
        url = url + System.currentTimeMillis();
        Logger.e("X5 WebView inited!");
        SDKMgs.GetIns().Init(mX5WebView, this);
        mX5WebView.loadUrl(url);
        if (!NetworkUtils.IsNetWorkAvailable(this)) {
            showWaitNetwork();
        }
    }


    /**
     * These lifecycle and result callbacks, apart from the back-key handling, call super first and
     * then the SDK method of the same name; the web view is also resumed, paused or destroyed when
     * it exists.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        SDKFactory.GetSDK().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKFactory.GetSDK().onResume();
        if (null != mX5WebView) {
            mX5WebView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKFactory.GetSDK().onDestroy();

        if (null != mX5WebView) {
            mX5WebView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so a back press never finishes the activity from here; only the SDK
        // handles it.
        SDKFactory.GetSDK().onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: the SDK exit flow runs if the SDK has one, and the event still reaches super,
        // which can in turn lead to onBackPressed and the SDK's back handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SDKFactory.GetSDK().HasExit()) {
                SDKFactory.GetSDK().Exit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKFactory.GetSDK().onPause();
        if (null != mX5WebView) {
            mX5WebView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKFactory.GetSDK().onStop();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKFactory.GetSDK().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKFactory.GetSDK().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKFactory.GetSDK().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission named in the result is removed whether it was granted or denied, since
        // grantResults is not read; once the list is empty, login starts.
        if (unauthorizedPermissions.size() > 0) {
            for (int i = 0; i < permissions.length; i++)//请求成功以后，从未授权列表里进行移除
            {
                int index = unauthorizedPermissions.indexOf(permissions[i]);
                if (index != -1)
                    unauthorizedPermissions.remove(index);
            }
            if (unauthorizedPermissions.size() <= 0)//如果授权结束后，没有可以授权的权限列表，则进入登录方式
                SDKFactory.GetSDK().Login();
        }
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        SDKFactory.GetSDK().onNewIntent(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs before onCreate, so it relies on the SDK already created by SDKFactory.Init in
        // GameApplication.attachBaseContext.
        SDKFactory.GetSDK().attachBaseContext(newBase);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKFactory.GetSDK().onStart();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SDKFactory.GetSDK().onAttachedToWindow();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKFactory.GetSDK().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SDKFactory.GetSDK().onRestoreInstanceState(savedInstanceState);
    }
}
