/*
 * First-run guide: initData fills a ViewPager2 with three drawables, a page callback shows the
 * complete button only on the last page, and pressing it routes by login state and finishes this
 * screen. The callback is registered in initData and unregistered in onDestroy.
 */
package com.nordevex.ysproject.ui.activity;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.ui.adapter.GuideAdapter;

import java.util.Arrays;

/**
 *    desc   : 应用引导页：三页引导图，最后一页的按钮进入应用
 */
public final class GuideActivity extends AppActivity {

    private ViewPager2 mViewPager;
    private View mCompleteView;
    private GuideAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.guide_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_guide_pager);
        mCompleteView = findViewById(R.id.btn_guide_complete);
        setOnClickListener(mCompleteView);
    }

    @Override
    protected void initData() {
        mAdapter = new GuideAdapter(this);
        mAdapter.setData(Arrays.asList(R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3));
        mViewPager.setAdapter(mAdapter);
        mViewPager.registerOnPageChangeCallback(mCallback);
    }

    /**
     * The button shows only on the last page.
     */
    private final ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // With three pages getItemCount() - 1 is 2, so only position 2 shows the button;
            // INVISIBLE rather than GONE keeps its layout space.
            mCompleteView.setVisibility(position == mAdapter.getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);
        }
    };

    /**
     * Opens the same screen as the launch routing: a driver goes to the home of the driver's type,
     * a centre user to the centre home, and anyone else to login.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mCompleteView) {
            // isLogin is tested before isLogin1, so when both hold, the driver route wins;
            // driverType 2 picks HomeActivity3, and any other value or missing driver data picks
            // HomeActivity1.
            if (isLogin()) {
                if (driverInfoBean() != null && driverInfoBean().getData() != null
                        && driverInfoBean().getData().getTbDriver() != null
                        && driverInfoBean().getData().getTbDriver().getDriverType() == 2) {
                    startActivityFinish(HomeActivity3.class);
                } else {
                    startActivityFinish(HomeActivity1.class);
                }
            } else if (isLogin1()) {
                startActivityFinish(HomeActivity2.class);
            } else {
                startActivityFinish(LoginActivity1.class);
            }
        }
    }

    @Override
    protected void onDestroy() {
        mViewPager.unregisterOnPageChangeCallback(mCallback);
        super.onDestroy();
    }
}
