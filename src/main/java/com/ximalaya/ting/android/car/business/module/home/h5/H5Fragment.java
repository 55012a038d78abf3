/*
 * Shows the URL given to newInstance in a WebView with JavaScript on. The URL travels through the
 * fragment arguments, and initUi reads it back and loads it. onDestroyView destroys the WebView.
 */
package com.ximalaya.ting.android.car.business.module.home.h5;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;
import com.ximalaya.ting.android.ecarx.R;

/**
 * A web page opened by a route.
 */
public class H5Fragment extends CommonCarFragment {

    private static final String BUNDLE_KEY_URL = "bundle_key_url";

    private WebView webView;

    public static H5Fragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_URL, url);
        H5Fragment fragment = new H5Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_h5;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        webView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getArgsString(BUNDLE_KEY_URL));
    }

    @Override
    public void onDestroyView() {
        // Destroying the WebView and clearing the field before calling super frees its resources
        // and stops later calls from reaching a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public String returnLogicPageTitle() {
        return "H5页面";
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter, since the page loads nothing beyond the URL.
        return null;
    }
}
