/*
 * Opens a web address either inside the app or through the system's ACTION_VIEW intent. forward
 * stores the address under the "url" extra, and main reads that extra back and loads it after
 * wiring the back row and the page-title callback. A click on the back row closes the screen.
 */
package com.melrovio.bmt.activity.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.base.BaseActivity;

/**
 * Shows a link inside the app (forward); forwardBrowser hands it to the system browser instead.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private WebView wb_content;

    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void forwardBrowser(Context context, String url) {
        // Uri.parse does not check the address; if no installed app handles ACTION_VIEW for it,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void main() {
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        wb_content = findViewById(R.id.wb_content);
        rl_back.setOnClickListener(this);
        // JavaScript is switched on so script-driven pages work, and the plain WebViewClient keeps
        // link navigation inside this WebView instead of handing it to another app.
        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.setWebViewClient(new WebViewClient());
        wb_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called each time the loaded page reports its title, so the header follows the
                // user from page to page.
                tv_title.setText(title);
            }
        });
        // Reads the address that forward stored under the same "url" key.
        wb_content.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        // The back row is the only view given this listener, so any click here closes the screen.
        finish();
    }
}
