/*
 * Shows a web page from the fixed iUrl inside the fragment's WebView. JavaScript and web database
 * storage are on, zoom is off and links stay in the view. The page is laid out to the view's width
 * and reloaded each time the view is created.
 */
package others.brandapp.iit.com.brandappothers.view.interact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.view.ParentFragment;

/**
 * Shows the brand's interactive page in a WebView, set up as PrivacyFragment sets up its own.
 */
public class InteractFragment extends ParentFragment {

    private String iUrl = "https://brand.example/interact/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interact, container, false);
        WebView webView = (WebView) view.findViewById(R.id.wv_interact);
        // Long presses don't start text selection or a context menu on the page.
        webView.setLongClickable(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Links open inside this view rather than in a browser
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // The page needs JavaScript to be interactive. setDatabaseEnabled lets it use web database
        // storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The single-column layout and overview mode fit the content to the view's width, which
        // matters with zoom turned off.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(iUrl);
        return view;
    }
}
