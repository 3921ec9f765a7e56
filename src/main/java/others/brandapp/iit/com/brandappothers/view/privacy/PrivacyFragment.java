/*
 * Shows a fixed privacy policy page in an embedded WebView. onCreateView inflates the layout,
 * configures the WebView through setWvConfig and then loads pUrl, so the settings and both clients
 * are in place before the first request. The WebViewClient clears the cache and history each time
 * a page starts loading. The WebChromeClient handles requests to open a new window by loading the
 * touched link in this same view, except for links that end in .pdf.
 */
package others.brandapp.iit.com.brandappothers.view.privacy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.view.ParentFragment;

public class PrivacyFragment extends ParentFragment {
    private static final String TAG = PrivacyFragment.class.getSimpleName();

    private WebView webView;
    /**
     * Loaded once from onCreateView; nothing in this class changes it afterwards.
     */
    private String pUrl = "https://brand.example/policies/privacy/";
    private View view_title;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with a null parent, so layout parameters on the root of privacy_main are not
        // resolved against a container.
        final View view = layoutInflater.inflate(R.layout.privacy_main, null);
        view_title = view.findViewById(R.id.view_title);
        webView = (WebView) view.findViewById(R.id.wv_privacy);
        setWvConfig();
        webView.loadUrl(pUrl);
        // The title view starts fully transparent, and nothing in this class changes its alpha
        // later.
        view_title.setAlpha(0);
        return view;
    }

    private void setWvConfig() {
        webView.setHapticFeedbackEnabled(false);
        webView.setLongClickable(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 不要预留空间显示滚动条
        webView.setScrollbarFadingEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setKeepScreenOn(true);
        // This later call overrides the false set above, so the scrollbars end up fading.
        webView.setScrollbarFadingEnabled(true);
        webView.setVerticalFadingEdgeEnabled(false);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        final WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允許 JavaScript 自動開啟視窗
        webSettings.setDatabaseEnabled(true); // 開啟資料庫緩存。
        webSettings.setAppCacheEnabled(false); // 停用 App Cache
        webSettings.getLayoutAlgorithm();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Calls later in this method override earlier ones, so the WebView ends up with wide
        // viewport off and overview mode on.
        webSettings.setUseWideViewPort(false);
        webSettings.setSaveFormData(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs at the start of every page load, so the disk cache is dropped and the back
            // history is emptied each time; the view never has an earlier page to go back to.
            view.clearCache(true);
            view.clearHistory();
            super.onPageStarted(view, url, favicon);
        }

    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            // The hit test describes the element last touched, and its extra is the URL that gets
            // loaded below.
            WebView.HitTestResult result = view.getHitTestResult();
            String data = result.getExtra();

            try {
                // 非 PDF 連結才在本頁開啟
                if (URLUtil.isNetworkUrl(data) && data.lastIndexOf(".pdf") != data.length() - 4){
                    view.loadUrl(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning false tells the WebView that no new window was created; any accepted link
            // has already been loaded in this view.
            return false;
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }
    }

}
