/*
 * Shows a fixed list of sub-transport orders that the starting screen passes in under the "list"
 * extra; the list is not fetched or paged here. initView reads that list and hands it to a
 * HomeOrderListAdapter in a vertical RecyclerView. Both click handlers index the same list by
 * adapter position. A row tap opens OrderDescActivity2 with that row. A tap on a row's tv_text5
 * child asks for CALL_PHONE permission and then calls the row's contact phone.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.response.MyOrderListBean1;
import com.nordevex.ysproject.other.PermissionCallback;
import com.nordevex.ysproject.ui.adapter.HomeOrderListAdapter;
import com.nordevex.ysproject.ui.adapter.MyBindCarListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public final class HomeOrderListActivity extends AppActivity {
    private SmartRefreshLayout smartRefreshLayout;
    private int pageNum=1;

    private int pageSize=10;



    private RecyclerView recyclerView1;


    private MyBindCarListAdapter myBindCarListAdapter;

   /**
    * Holds the same rows the adapter shows, so list.get(position) in the click handlers matches
    * the tapped row only while the two stay in step.
    */
   private List<MyOrderListBean1.RowsBean.SubTransOrderListBean> list;
    private String driverid;
    private String types;
    private HomeOrderListAdapter homeOrderListAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.home_orderlist_activity;
    }

    @Override
    protected void initView() {
        // The cast is unchecked, so a list with another element type is not caught here and fails
        // only when an element is read as SubTransOrderListBean.
        list = (List<MyOrderListBean1.RowsBean.SubTransOrderListBean>) getIntent().getSerializableExtra("list");
        smartRefreshLayout = findViewById(R.id.smartrefresh);
        recyclerView1=findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL); // 设置 recyclerview 布局方式为纵向布局
        recyclerView1.setLayoutManager(layoutManager);

         homeOrderListAdapter = new HomeOrderListAdapter(getContext());
        recyclerView1.setAdapter(homeOrderListAdapter);
        // This passes the field's own list to the adapter, which is why the handlers can read rows
        // from the field instead of from the adapter.
        homeOrderListAdapter.setNewData(list);

        homeOrderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // The tapped row goes under the "list" key, along with the marker "whear"="dd" for
               // OrderDescActivity2.
               startActivity(new Intent(getContext(),OrderDescActivity2.class).putExtra("whear","dd").putExtra("list",list.get(position)));
            }
        });

        homeOrderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only tv_text5 is handled; taps on any other child view do nothing.
                switch (view.getId()){
                    case R.id.tv_text5:
                        XXPermissions.with(getActivity())
                                .permission(Permission.CALL_PHONE)
                                .request(new PermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // With one permission requested, "all" is true only when
                                        // CALL_PHONE itself is granted.
                                        if (all) {
                                            // ACTION_CALL starts the call straight away instead of
                                            // opening the dialer, which is why CALL_PHONE must be
                                            // granted first.
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(position).getContactPhone()));
                                            startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        super.onDenied(permissions, never);
                                        // The toast asks the user to grant the permission first;
                                        // no call is made.
                                        toast("请先获取权限");
                                    }


                                });
                        break;

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initData() {

    }


}
