/*
 * Opens the URL from the "url" extra in an in-app WebView with JavaScript turned on, and keeps
 * links opening inside that view. The WebView is paused and resumed along with the activity. Back
 * steps through the page history before it leaves the screen.
 */
package com.jaldanex.torlak.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.helper.Preconditions;

public class InnerWebActivity extends BaseActivity {
  private static final String URL="url";
  @BindView(R.id.webView)
  WebView webView;

  /**
   * Building the intent here ensures the extra uses the same key that onCreate reads.
   */
  public static Intent newIntent(Context context, String url) {
    Intent intent = new Intent(context, InnerWebActivity.class);
    intent.putExtra(URL, url);
    return intent;
  }
  @Override
  protected int getLayout() {
    return R.layout.activity_inner_web;
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Throws if the intent has no extras at all. If extras exist but have no "url" key, the result
    // is null.
    String url = Preconditions.checkNotNull(getIntent().getExtras(),"can not be empty")
        .getString(URL);

    // API 21 and above use the request-based callback, which also passes the request headers
    // along. Older versions use the overload that takes a string URL.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webView.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
          // Loads the link in this same view and returns false, so navigation stays inside the
          // WebView instead of being handed to another app.
          webView.loadUrl(request.getUrl().toString(), request.getRequestHeaders());
          return false;
        }
      });
    } else {
      webView.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          webView.loadUrl(url);
          return false;
        }
      });
    }
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webView.loadUrl(url);

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Keeps the page's processing in step with the activity: it resumes here and pauses in
    // onPause.
    webView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    webView.onPause();
  }

  @Override
  public void onBackPressed() {
    // Back goes to the previous page while history exists. Only when there is none does it close
    // the activity.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }
}
