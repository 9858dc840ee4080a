/*
 * Hosts two pages in a ViewPager: a dispatch-list fragment and a "me" fragment, switched by two
 * bottom-bar tabs. start() passes a fragment class in the "index" extra. initData builds the
 * adapter and then sends the launch intent through onNewIntent, which looks that class up in the
 * adapter and shows its page. Every page change goes through selectPage, which keeps the bar
 * icons, the text colours and the pager in step. Back asks for a second press and then closes
 * every activity.
 */
package com.nordevex.ysproject.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.app.AppFragment;
import com.nordevex.ysproject.manager.ActivityManager;
import com.nordevex.ysproject.other.DoubleClickHelper;
import com.nordevex.ysproject.ui.fragment.MeFragment3;
import com.nordevex.ysproject.ui.fragment.NewHome3Fragment;

/**
 *    desc   : 企业司机（司机类型 2）首页：派车单（NewHome3Fragment）和我的（MeFragment3）
 */
public final class HomeActivity3 extends AppActivity {

    private ViewPager mViewPager;
    private TextView tvHomeSy, tvHomeMe;
    private ImageView ivHomeSy, ivHomeMe;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    /**
     * Pass the fragment class to open on its page; a class the adapter doesn't hold leaves the
     * pager on its first page. FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, because
     * Android needs a new task to start an activity from them.
     */
    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, HomeActivity3.class);
        intent.putExtra("index", fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity3;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_home_pager);

        LinearLayout ll_home1 = findViewById(R.id.ll_home1);
        LinearLayout ll_home3 = findViewById(R.id.ll_home3);
        ivHomeSy = findViewById(R.id.iv_home_sy);
        tvHomeSy = findViewById(R.id.tv_home_sy);
        ivHomeMe = findViewById(R.id.iv_home_me);
        tvHomeMe = findViewById(R.id.tv_home_me);

        // The tabs use adapter positions 0 and 1, which follow the order of addFragment in
        // initData.
        ll_home1.setOnClickListener(v -> selectPage(0));
        ll_home3.setOnClickListener(v -> selectPage(1));
    }

    @Override
    protected void initData() {
        // The order of the addFragment calls fixes the page indices that the tabs and selectPage
        // rely on.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(NewHome3Fragment.newInstance());
        mPagerAdapter.addFragment(MeFragment3.newInstance());
        mViewPager.setAdapter(mPagerAdapter);

        // First launch and later relaunches choose the page the same way. This call must come
        // after the adapter is set, because onNewIntent reads mPagerAdapter.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A result of -1 means the class is not among the adapter's fragments, and the current
        // page is kept.
        @SuppressWarnings("unchecked")
        int index = mPagerAdapter.getFragmentIndex((Class<? extends AppFragment<?>>) getSerializable("index"));
        if (index == -1) {
            return;
        }
        selectPage(index);
    }

    /**
     * Shows page 0 (首页) or 1 (我的) and colours the bottom bar to match.
     */
    private void selectPage(int index) {
        // Each ternary gives the selected tab its "on" resource and the other tab "off". Only 0
        // and 1 are used; any other value would colour the bar as if page 1 were shown.
        ivHomeSy.setBackground(getDrawable(index == 0 ? R.mipmap.home_on : R.mipmap.home_off));
        ivHomeMe.setBackground(getDrawable(index == 0 ? R.mipmap.wode_off : R.mipmap.wode_on));
        tvHomeSy.setTextColor(getResources().getColor(index == 0 ? R.color.Home_color : R.color.moren_text));
        tvHomeMe.setTextColor(getResources().getColor(index == 0 ? R.color.moren_text : R.color.Home_color));
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onBackPressed() {
        // The first press only shows the hint. A second press within DoubleClickHelper's interval
        // moves the task to the back.
        if (!DoubleClickHelper.isOnDoubleClick()) {
            // 提示用户再按一次返回桌面
            toast(R.string.home_exit_hint);
            return;
        }
        // 移动到后台
        moveTaskToBack(false);
        // The 300 ms delay lets the task move to the background before every activity is finished.
        postDelayed(() -> {
            // 销毁掉所有的界面
            ActivityManager.getInstance().finishAllActivities();
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the pager as the activity is destroyed.
        mViewPager.setAdapter(null);
    }
}
