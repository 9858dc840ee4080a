/*
 * Lists shenpi entries of one kind, chosen by the int "type" extra, under three fixed tabs, with
 * pull-to-refresh and load-more. initView binds the status, refresh and list views. initData then
 * reads type to set the title, builds the tabs from titles, hands type to MyShenpiListAdapter and
 * fills the adapter with seven rows. The refresh and load-more listeners end their animations
 * after 1000 ms, and load-more also shows the empty status through StatusAction when the adapter
 * has no items. getStatusLayout supplies mStatusLayout to StatusAction, so it depends on initView
 * having run.
 */
package com.nordevex.ysproject.ui.activity;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.action.StatusAction;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.ui.adapter.MyShenpiListAdapter;
import com.nordevex.ysproject.utils.TabEntity;
import com.nordevex.ysproject.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的审批列表
 */

public final class MyShenpiListActivity extends AppActivity implements StatusAction {

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView recycler;
    /**
     * Set from the intent in initData. The values 0, 1 and 2 each pick a title; any other value
     * leaves the title unchanged and still goes to the adapter as is.
     */
    private int type;
    private CommonTabLayout tabLayout1;
    /**
     * One tab per entry in this order, so tab position i shows titles[i].
     */
    private String[] titles = {"审批中", "审批通过", "审批拒绝"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_shenpi_list;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_status_hint);
        smartRefresh = findViewById(R.id.smart_refresh);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent, so a launch without it shows the first title.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            setTitle("费用申请");
        } else if (type == 1) {
            setTitle("用车申请");
        } else if (type == 2) {
            setTitle("休假申请");
        }
        // Looked up here rather than in initView, so tabLayout1 stays null until initData runs.
        tabLayout1 = findViewById(R.id.tab_layout1);

        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i]));
        }
        tabLayout1.setTabData(mTabEntities);
        tabLayout1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }
            @Override
            public void onTabReselect(int position) {
            }
        });

        // Vertical layout, so the list shows one row per adapter item, stacked top to bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        MyShenpiListAdapter shenpiListAdapter = new MyShenpiListAdapter(this, type);
        recycler.setAdapter(shenpiListAdapter);

        // Seven rows, each the string "1". With these set, getItemCount is not zero, so the empty
        // status in onLoadMore stays hidden for this list.
        List<String> stringList = new ArrayList<>();
        stringList.add("1");
        stringList.add("1");
        stringList.add("1");
        stringList.add("1");
        stringList.add("1");
        stringList.add("1");
        stringList.add("1");
        shenpiListAdapter.setNewData(stringList);

        shenpiListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh animation after 1000 ms and leaves the adapter's data
                // unchanged.
                refreshLayout.finishRefresh(1000);
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Ends loading after 1000 ms. The empty-data status, with no listener passed, is
                // shown only over a list with no rows.
                refreshLayout.finishLoadMore(1000);
                if (shenpiListAdapter.getItemCount() == 0) {
                    showLayout(ContextCompat.getDrawable(getActivity(), R.drawable.status_order_ic), "暂无数据", null);
                }
            }
        });
    }

    /**
     * StatusAction calls this to find where to show its states. It returns null if initView has
     * not yet run.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
}
