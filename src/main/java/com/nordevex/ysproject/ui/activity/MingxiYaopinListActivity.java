/*
 * Shows the goods list for one store in a vertical list. initData reads the store id from the
 * "storeErpId" intent extra, attaches the adapter to the RecyclerView, and then posts a
 * GetStoreGoodsListApi request. The callback fills the adapter only when the response code is 200
 * and its data list is non-null; otherwise it shows a toast. initData uses the recycler field that
 * initView assigns.
 */
package com.nordevex.ysproject.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.GetStoreGoodsListApi;
import com.nordevex.ysproject.http.response.GetStoreGoodsListBean;
import com.nordevex.ysproject.ui.adapter.MingxiYaopinListAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class MingxiYaopinListActivity extends AppActivity {
    private RecyclerView recycler;
    private MingxiYaopinListAdapter yaopinListAdapter;
    /**
     * Starts empty and is replaced by the response's list reference on a successful load, not
     * appended to.
     */
    List<GetStoreGoodsListBean.DataBean> list=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mingxi_yaopin_list;
    }

    @Override
    protected void initView() {
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        //门店id
        String storeErpId=getIntent().getStringExtra("storeErpId");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // The adapter is attached before the request is sent, so the callback can hand it data
        // directly once the response arrives.
        yaopinListAdapter = new MingxiYaopinListAdapter(this);
        recycler.setAdapter(yaopinListAdapter);
        //药品列表
        getListdata(storeErpId);
    }

    /**
     * 获取列表数据
     */
    private void getListdata(String storeErpId) {
        EasyHttp.post(this)
                .api(new GetStoreGoodsListApi()
                        .setStoreErpId(storeErpId))
                .request(new HttpCallback<GetStoreGoodsListBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(GetStoreGoodsListBean data) {
                        if (data != null) {
                            // Any code other than 200 shows the server's own message; a 200
                            // response with null data leaves the list untouched and shows nothing.
                            if (data.getCode() == 200) {
                                if (data.getData()!=null){
                                    list = data.getData();
                                    // setNewData replaces whatever the adapter held, so each load
                                    // shows only the latest result.
                                    yaopinListAdapter.setNewData(list);
                                }
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            // Reached only when the callback receives a null body.
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The superclass's failure handling is kept.
                        super.onFail(e);
                        postDelayed(() -> {

                        }, 1000);
                    }
                });
    }
}
