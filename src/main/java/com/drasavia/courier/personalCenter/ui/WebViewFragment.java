/*
 * Loads the url argument in a WebView with JavaScript and DOM storage turned on and caching turned
 * off, and sets the title argument in the header on every resume. Its TelLinkWebViewClient keeps
 * every link inside the view and turns tel: links into a call dialog instead of navigating to
 * them.
 */
package com.drasavia.courier.personalCenter.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.basicModule.util.DialogUtil;

/**
 * 显示网页的片段
 *
 */
public class WebViewFragment extends FastHeaderFragment {
    private WebView webView;
    private String url;
    private String title;

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        url = bundle.getString("url");
        title = bundle.getString("title");
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.mWebView);
        // The cache is cleared and LOAD_NO_CACHE is set before loadUrl, so each open fetches the
        // content again.
        webView.clearCache(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new TelLinkWebViewClient());
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 加载屏蔽缓存
        webView.loadUrl(url);
    }



    @Override
    public void onResume() {
        super.onResume();
        getHeader().setTitle(title);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_common_webview;
    }

    @Override
    public void doService() {

    }

    /**
     * 拦截 tel: 链接并弹出拨号对话框
     */
    public class TelLinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isOverrideUrlLoading;
            if(url.startsWith("tel:")){
                // For example, "tel:5551234" gives the phone number "5551234"; the text after the
                // prefix is passed on without any parsing.
                final String phoneNumber = url.substring("tel:".length());
                DialogUtil.showCallDialog(mContext, phoneNumber, null, null).show();
                isOverrideUrlLoading=true;
            }else{
                view.loadUrl(url);
                // Loaded here already, so the web view is told not to load it again.
                isOverrideUrlLoading=true;
            }
            return isOverrideUrlLoading;
        }

    }
}
