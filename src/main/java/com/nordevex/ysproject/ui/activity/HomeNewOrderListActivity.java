/*
 * Shows one group of tasks from the home list: a contact block for either the sending enterprise
 * or the receiving customer, and a numbered list of that group's waybill ids. initData reads the
 * extras, binds the adapter to the shared list and fills the header from the RowsBean. It then
 * calls getListdata, which posts a GetYunDanListApi query and refills the list when the server
 * answers with code 200. Rows are built by changing the single list instance and handing it to
 * setNewData again.
 */
package com.nordevex.ysproject.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.GetYunDanListApi;
import com.nordevex.ysproject.http.response.HomeNewOrderBean;
import com.nordevex.ysproject.http.response.HomeNewOrderBean1;
import com.nordevex.ysproject.http.response.HomeNewOrderListBean;
import com.nordevex.ysproject.ui.adapter.MyNewOrderListAdapter;
import com.nordevex.ysproject.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *    desc   : 首页任务详情：一组任务（同一发货企业或同一收货客户）的联系信息和其中的运单号。
 *             extras: "type"（"1" 发货企业，其他为收货客户）、"allocateStatus"、"list"（该组的 RowsBean）
 */
public final class HomeNewOrderListActivity extends AppActivity {

    private TextView tv_name, tv_phone, tv_address, tv_purpose, tv_count;
    private RecyclerView recycler;
    private MyNewOrderListAdapter mAdapter;
    /**
     * This one list backs the adapter for the life of the screen; it is cleared and refilled only
     * on a successful response.
     */
    private final List<HomeNewOrderBean1> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.home_neworderlist_activity;
    }

    @Override
    protected void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_purpose = findViewById(R.id.tv_purpose);
        tv_count = findViewById(R.id.tv_count);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        String type = getString("type");
        String allocateStatus = getString("allocateStatus");
        // The RowsBean passed by the home list. When it is absent the header stays blank and no
        // request is sent.
        HomeNewOrderListBean.RowsBean item = getSerializable("list");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // The adapter also gets type, so it can draw rows for sender groups and customer groups
        // differently.
        mAdapter = new MyNewOrderListAdapter(getContext(), type);
        recycler.setAdapter(mAdapter);
        // The list is attached while empty, so no rows show until the response arrives.
        mAdapter.setNewData(list);

        if (item == null) {
            return;
        }
        // Type "1" groups by the sending enterprise, any other type by the receiving customer,
        // as on the home list.
        boolean sender = "1".equals(type);
        tv_name.setText(sender ? item.getEnterpriseName() : item.getCustomerName());
        tv_phone.setText(sender ? item.getEnterprisePhone() : item.getCustomerPhone());
        tv_address.setText(sender ? item.getEnterpriseAddress() : item.getCustomerAddress());
        // A null or empty purpose name is shown as blank text.
        tv_purpose.setText(TextUtils.isEmpty(item.getPurposeName()) ? "" : item.getPurposeName());
        // Both counts come from the group's RowsBean, not from the fetched ids; e.g. orderNum 3
        // and transDriverNum 5 display as "订单数：3    运单数：5".
        tv_count.setText("订单数：" + item.getOrderNum() + "    运单数：" + item.getTransDriverNum());

        // Only one name filter is set: the enterprise name for sender groups, the customer name
        // otherwise. The other is passed as null.
        getListdata(allocateStatus, sender ? item.getEnterpriseName() : null, sender ? null : item.getCustomerName());
    }

    /**
     * 获取该组的运单号：当前司机、当前车辆、同一状态，按发货企业或收货客户过滤
     */
    private void getListdata(String allocateStatus, String enterpriseName, String customerName) {
        // Driver and car ids come from SPUtils with "" as the default, so the request is still
        // sent when nothing is stored.
        EasyHttp.post(this)
                .api(new GetYunDanListApi()
                        .setDriverId(SPUtils.getString("driverId", ""))
                        .setCarId(SPUtils.getString("carid", ""))
                        .setAllocateStatus(allocateStatus)
                        .setEnterpriseName(enterpriseName)
                        .setCustomerName(customerName))
                .request(new HttpCallback<HomeNewOrderBean>(this) {
                    // Overriding onStart and onEnd with empty bodies replaces whatever the
                    // HttpCallback base would do at those points.
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HomeNewOrderBean data) {
                        // A null body shows a generic failure toast. A non-200 code shows the
                        // server's message and leaves the previous rows in place.
                        if (data != null) {
                            if (data.getCode() == 200) {
                                // The list is cleared only on code 200, so a failed refresh keeps
                                // the old rows.
                                list.clear();
                                if (data.getData() != null && data.getData().getTransOrderIdList() != null) {
                                    List<String> ids = data.getData().getTransOrderIdList();
                                    // Each waybill is one row, numbered from 1.
                                    for (int i = 0; i < ids.size(); i++) {
                                        HomeNewOrderBean1 bean = new HomeNewOrderBean1();
                                        bean.setId(ids.get(i));
                                        // Num is the 1-based position shown in the row: ids [A, B]
                                        // become rows ("1", A) and ("2", B).
                                        bean.setNum(String.valueOf(i + 1));
                                        list.add(bean);
                                    }
                                }
                                // This also runs when no ids came back, so a 200 response without
                                // a list shows an empty screen.
                                mAdapter.setNewData(list);
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }
                });
    }
}
