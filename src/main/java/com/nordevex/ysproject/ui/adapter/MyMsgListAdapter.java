/*
 * Shows a user's messages in item_my_msg_list rows with send time and content. For each row it
 * decides from the message type and status whether the item_bind action is visible.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.GetMessageListByUserBean;

public class MyMsgListAdapter extends BaseQuickAdapter<GetMessageListByUserBean.RowsBean, BaseViewHolder> {


    private Context context;

    public MyMsgListAdapter(Context context) {
        super(R.layout.item_my_msg_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMessageListByUserBean.RowsBean item) {
        helper.setText(R.id.item_time, item.getSendTime() + "");
        helper.setText(R.id.item_content, item.getMessageContent() + "");

        // Only a type "2" message whose status is not "1" shows item_bind; for example type "2"
        // with status "0" shows it, while status "1" or any other type hides it.
        if (item.getMessageType().equals("2")) {
            if (item.getStatus().equals("1")){
                helper.setGone(R.id.item_bind,false);
            }else {
                helper.setGone(R.id.item_bind, true);
            }
        } else {
            helper.setGone(R.id.item_bind,false);
        }
        // The listener is registered even when the view is gone, but a gone view cannot be tapped,
        // so the host only gets clicks from rows that show it.
        helper.addOnClickListener(R.id.item_bind);
    }
}
