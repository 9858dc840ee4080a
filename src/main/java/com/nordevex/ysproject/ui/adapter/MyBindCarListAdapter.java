/*
 * Shows BindCarListBean.DataBean vehicles in item_bindcar_list: the car number heads the row, and
 * SettingBar rows carry card date, type, config, model, load and fleet as right-hand text. All
 * seven SettingBars and tv_del are registered for child clicks, so the host tells the actions
 * apart by view id. The types string given at construction decides whether the fleet row is
 * hidden.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.widget.layout.SettingBar;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.BindCarListBean;

public final class MyBindCarListAdapter extends BaseQuickAdapter<BindCarListBean.DataBean, BaseViewHolder> {
    private Context context;
    private RecyclerView recyclerView1;
    private String types;
    /**
     * types must be non-null, since convert calls equals on it for every row.
     */
    public MyBindCarListAdapter(Context context,String types) {
        super(R.layout.item_bindcar_list);
        this.context=context;
        this.types=types;
    }

    @Override
    protected void convert(BaseViewHolder helper, BindCarListBean.DataBean item) {
        SettingBar tv_text1=helper.getView(R.id.tv_text1);
        SettingBar tv_text2=helper.getView(R.id.tv_text2);
        SettingBar tv_text3=helper.getView(R.id.tv_text3);
        SettingBar tv_text4=helper.getView(R.id.tv_text4);
        SettingBar tv_text5=helper.getView(R.id.tv_text5);
        SettingBar tv_text6=helper.getView(R.id.tv_text6);
        SettingBar tv_text7=helper.getView(R.id.tv_text7);
        helper.setText(R.id.tv_text,""+item.getCarNumber());
        helper.addOnClickListener(R.id.tv_text1);
        helper.addOnClickListener(R.id.tv_text2);
        helper.addOnClickListener(R.id.tv_text3);
        helper.addOnClickListener(R.id.tv_text4);
        helper.addOnClickListener(R.id.tv_text5);
        helper.addOnClickListener(R.id.tv_text6);
        helper.addOnClickListener(R.id.tv_text7);
        helper.addOnClickListener(R.id.tv_del);
        // tv_text1 is looked up and made clickable but gets no right-hand text from the item.
        tv_text2.setRightText(""+item.getCarDriverCardDate());
        tv_text3.setRightText(""+item.getCarTypeName());
        tv_text4.setRightText(""+item.getCarConfigName());
        tv_text5.setRightText(""+item.getCarModelName());
        tv_text6.setRightText(item.getCarLoad()+"t");
        tv_text7.setRightText(""+item.getFleetName());
        // The comparison is exact and case-sensitive, so only gr hides the fleet row.
        if (types.equals("gr")){
            tv_text7.setVisibility(View.GONE);
        }

    }
}
