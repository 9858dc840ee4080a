/*
 * Renders each String row of item_baobiao_feiyong with a nested vertical list. It registers
 * ll_open for child clicks, so the host's item child click listener receives those taps. The row's
 * own String value is never read.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;

import java.util.ArrayList;
import java.util.List;

public class BaobiaoFeiyongAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    public BaobiaoFeiyongAdapter(Context context) {
        super(R.layout.item_baobiao_feiyong);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.ll_open);
        RecyclerView recyclerView = helper.getView(R.id.item_recycler);
        // The list is rebuilt on every bind with five empty strings, so each outer row always
        // shows exactly five child rows.
        List<String> taskInfoVosList=new ArrayList<>();
        taskInfoVosList.add("");
        taskInfoVosList.add("");
        taskInfoVosList.add("");
        taskInfoVosList.add("");
        taskInfoVosList.add("");
        // A new child adapter is created on each bind, replacing whatever a recycled row held
        // before.
        BaobiaoFeiyongChildAdapter itemAdapter = new BaobiaoFeiyongChildAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setNewData(taskInfoVosList);
    }
}
