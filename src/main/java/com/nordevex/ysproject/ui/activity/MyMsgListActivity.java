/*
 * Shows the current user's messages in a paged, newest-first list with pull-to-refresh and
 * load-more. initView finds the views and initData wires the adapter and refresh listeners, while
 * onResume loads page 1 each time the screen returns to the foreground. Every load goes through
 * getMsgList, which reads the shared pageNum to choose between replacing and appending rows in the
 * list that the adapter also displays. A row's bind button opens FleetListActivity for that
 * message.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.action.StatusAction;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.GetMessageListByUserApi;
import com.nordevex.ysproject.http.response.GetMessageListByUserBean;
import com.nordevex.ysproject.ui.adapter.MyMsgListAdapter;
import com.nordevex.ysproject.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class MyMsgListActivity extends AppActivity implements StatusAction {
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView recycler;
    private MyMsgListAdapter msgListAdapter;

    /**
     * The adapter is handed this same instance, so rows added or cleared here are what the adapter
     * shows after each setNewData call.
     */
    List<GetMessageListByUserBean.RowsBean> list= new ArrayList<>();
    /**
     * Pages count from 1: onResume and pull-to-refresh reset it to 1, and load-more adds one
     * before the request reads it.
     */
    private int pageNum;
    /**
     * Each request asks for 20 rows, so after three successful pages the list holds at most 60
     * messages.
     */
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_msg_list;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_status_hint);
        smartRefresh=findViewById(R.id.smart_refresh);
        recycler=findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                bundle.getString("cn.jpush.android.ALERT");
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        msgListAdapter=new MyMsgListAdapter(MyMsgListActivity.this);
        recycler.setAdapter(msgListAdapter);
        // The list is still empty here; the first rows arrive from the onResume request.
        msgListAdapter.setNewData(list);
        msgListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the bind view react; the position indexes the shared list, so it
                // must match what the adapter currently shows.
                if (view.getId() == R.id.item_bind){
                    Intent intent = new Intent(getContext(), FleetListActivity.class);
                    // Appending an empty string turns the id into text, since the extra is sent as
                    // a String.
                    intent.putExtra("messageId", list.get(position).getMessageId() + "");
                    startActivity(intent);
                }
            }
        });

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The spinner is told to stop after 1000 ms on its own, whether or not the request
                // has returned by then.
                refreshLayout.finishRefresh(1000);
                pageNum=1;
                getMsgList();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // The page number rises before the request; if the request fails, onFail lowers it
                // again.
                pageNum=pageNum+1;
                getMsgList();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading page 1 here makes the list current again after returning from
        // FleetListActivity.
        pageNum=1;
        getMsgList();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Asks for one page of this user's messages sorted by sendTime, newest first, using the
     * current pageNum and pageSize.
     */
    private void getMsgList(){
        EasyHttp.get(this)
                .api(new GetMessageListByUserApi()
                        .setUserId(userBean().getSysUser().getUserId()+"")
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setOrderByColumn("sendTime")
                        .setIsAsc("desc"))
                .request(new HttpCallback<GetMessageListByUserBean>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(GetMessageListByUserBean data) {
                        // The status hint is hidden as soon as any response arrives, before its
                        // code is checked, so an older empty-state hint does not linger over new
                        // rows.
                        mStatusLayout.hide();
                        if (data != null) {
                            if (data.getCode() == 200) {
                                // Page 1 replaces the list's contents, and any later page is added
                                // after the rows already held.
                                if(pageNum==1){
                                    if (list != null && list.size()>0) list.clear();
                                    if (data.getRows() != null && data.getRows().size()>0) {
                                        List<GetMessageListByUserBean.RowsBean> rows =data.getRows();
                                        if (list == null) list = new ArrayList<>();
                                        list.addAll(rows);
                                        msgListAdapter.setNewData(list);
                                    } else {
                                        msgListAdapter.setNewData(list);
                                        // An empty first page leaves the list cleared and shows
                                        // the no-data hint with the order icon.
                                        showLayout(ContextCompat.getDrawable(getActivity(),
                                                R.drawable.status_order_ic), "暂无数据", null);
                                    }
                                }else {
                                    // A later page that comes back empty leaves the list as it is,
                                    // so scrolling further only repeats the request.
                                    if (data.getRows() != null) {
                                        List<GetMessageListByUserBean.RowsBean> rows =data.getRows();
                                        list.addAll(rows);
                                        msgListAdapter.setNewData(list);
                                    }
                                }
                            } else {
                                // Any code other than 200 shows the server's message and leaves
                                // the list unchanged.
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (pageNum > 1) {
                            pageNum=pageNum-1;
                        }
                        postDelayed(() -> {

                        }, 1000);
                    }
                });


    }
}
