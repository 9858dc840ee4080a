/*
 * Fills a list from the same trajectory points, where each row shows two temperature readings and
 * two humidity readings, each formatted to two decimals by doubleToString. Each bind first clears
 * compound drawables and resets the background on the recycled row, then writes the four values.
 * It then registers the four value views as child-click targets, so the host's item-child listener
 * gets taps per column. The two view-holder creation overrides call L.e and then return the base
 * adapter's holder unchanged.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.GetCarTrajectoryListByDeviceNoBean;
import com.nordevex.ysproject.utils.L;

import java.text.DecimalFormat;

public class MyHistoryListRightAdapter extends BaseQuickAdapter<GetCarTrajectoryListByDeviceNoBean.DataBean.TrajectoryListBean, BaseViewHolder> {

    private Context context;
    private boolean tabTitle1;
    private boolean tabTitle2;
    private boolean tabTitle3;
    private boolean tabTitle4;

    public MyHistoryListRightAdapter(Context context) {
        super(R.layout.item_right);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetCarTrajectoryListByDeviceNoBean.DataBean.TrajectoryListBean item) {
        // The four views are fetched once per bind so the drawable reset and the text writes below
        // can act on them directly.
        TextView itemTxt1 = helper.getView(R.id.item_txt1);
        TextView itemTxt2 = helper.getView(R.id.item_txt2);
        TextView itemTxt3 = helper.getView(R.id.item_txt3);
        TextView itemTxt4 = helper.getView(R.id.item_txt4);
        helper.setBackgroundColor(R.id.ll_bg, context.getResources().getColor(R.color.white));

        // Clearing all four drawables first removes any icon a recycled row still shows from an
        // earlier bind.
        itemTxt1.setCompoundDrawables(null, null, null, null);
        itemTxt2.setCompoundDrawables(null, null, null, null);
        itemTxt3.setCompoundDrawables(null, null, null, null);
        itemTxt4.setCompoundDrawables(null, null, null, null);

        // Each reading goes through doubleToString; for example a temperature of 3.456 shows as
        // 3.46, and 7 shows as 7.00.
        itemTxt1.setText("" + doubleToString(item.getCarTemperature()));
        itemTxt2.setText("" + doubleToString(item.getCarTemperature1()));
        itemTxt3.setText("" + doubleToString(item.getCarHum()));
        itemTxt4.setText("" + doubleToString(item.getCarHum1()));

        // All four value cells are registered, so the host can tell which reading was tapped from
        // the view id passed to its item-child click listener.
        helper.addOnClickListener(R.id.item_txt1)
                .addOnClickListener(R.id.item_txt2)
                .addOnClickListener(R.id.item_txt3)
                .addOnClickListener(R.id.item_txt4);
    }

    public void setTabTitle1(boolean tabTitle1) {
        this.tabTitle1 = tabTitle1;
    }

    public void setTabTitle2(boolean tabTitle2) {
        this.tabTitle2 = tabTitle2;
    }

    public void setTabTitle3(boolean tabTitle3) {
        this.tabTitle3 = tabTitle3;
    }

    public void setTabTitle4(boolean tabTitle4) {
        this.tabTitle4 = tabTitle4;
    }

    /**
     * 保留两位小数
     * @param num 需要保留小数点后两位的数字
     */
    public static String doubleToString(double num){
        //使用0.00不足位补0
        return new DecimalFormat("0.00").format(num);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Calls L.e with a marker string, then returns the holder built by the base adapter
        // unchanged.
        L.e("onCreateViewHolder  -------------------------------");
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Same pattern as onCreateViewHolder for the default holder path: L.e first, then the base
        // result unchanged.
        L.e("onCreateDefViewHolder  -------------------------------");
        return super.onCreateDefViewHolder(parent, viewType);
    }
}
