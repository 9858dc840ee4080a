/*
 * Shows three image entries and opens MyShenpiListActivity for the tapped one. It passes an int
 * "type" extra of 0, 1 or 2 for shenpiFeiyong, shenpiYongche and shenpiXiujia in that order.
 * initView must run before any click, because onClick matches the clicked view by reference
 * against the fields that initView fills.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;

/**
 * 我的审批
 */
public final class MyShenpiActivity extends AppActivity {

    private ImageView shenpiFeiyong;
    private ImageView shenpiYongche;
    private ImageView shenpiXiujia;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_shenpi;
    }

    @Override
    protected void initView() {
        shenpiFeiyong = findViewById(R.id.shenpi_feiyong);
        shenpiYongche = findViewById(R.id.shenpi_yongche);
        shenpiXiujia = findViewById(R.id.shenpi_xiujia);

        // Registers this activity as the click listener for all three views, so every tap reaches
        // onClick.
        setOnClickListener(shenpiFeiyong, shenpiYongche, shenpiXiujia);
    }

    @Override
    protected void initData() {

    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Compares by identity, so a view other than these three starts nothing.
        if (v == shenpiFeiyong) {
            Intent intent = new Intent(getContext(), MyShenpiListActivity.class);
            // MyShenpiListActivity reads this same "type" key with a default of 0, and 0 selects
            // its first title.
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (v == shenpiYongche) {
            Intent intent = new Intent(getContext(), MyShenpiListActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (v == shenpiXiujia) {
            Intent intent = new Intent(getContext(), MyShenpiListActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }
}
