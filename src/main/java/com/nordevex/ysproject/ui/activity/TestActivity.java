/*
 * Screen that inflates test_activity and looks up its WebView without configuring or loading it;
 * initData does nothing.
 */
package com.nordevex.ysproject.ui.activity;

import android.webkit.WebView;

import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;

public final class TestActivity extends AppActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.test_activity;
    }

    @Override
    protected void initView() {
     WebView webView=findViewById(R.id.web);


    }

    @Override
    protected void initData() {


    }

}
