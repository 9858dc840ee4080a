/*
 * A form screen for adding a carrier with a name, a contact person, a position and a phone number.
 * Tapping the position field fetches the position list from the server and opens a bottom dialog;
 * confirming a row writes its name into et_text3 and its id into postid. Tapping next checks the
 * four fields in order and, if all pass, posts them with postid. The position list and postid are
 * shared between the fetch, the dialog callbacks and the submit request.
 */
package com.nordevex.ysproject.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.AddKuaiDiListApi;
import com.nordevex.ysproject.http.request.GetZhiWuInfoApi;
import com.nordevex.ysproject.http.response.KuaiDiListBean;
import com.nordevex.ysproject.http.response.ZhiWuListBean;
import com.nordevex.ysproject.ui.dialog.MyBottomDialog4;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class KuaiDiListAddActivity extends AppActivity {

    private TextView   tv_next;
    private EditText   et_text1;
    private EditText   et_text2;
    private EditText   et_text4;
    /**
     * A TextView rather than an EditText; in this code its text is set only by the dialog's
     * onConfirm.
     */
    private TextView et_text3;
    /**
     * Holds the chosen position's id as a string; it stays null until a row is confirmed in the
     * dialog.
     */
    private String postid;

    @Override
    protected int getLayoutId() {
        return R.layout.kuaidi_listadd_activity;
    }

    @Override
    protected void initView() {
        et_text1 = findViewById(R.id.et_text1);
        et_text2 = findViewById(R.id.et_text2);
        et_text3 = findViewById(R.id.et_text3);
        et_text4 = findViewById(R.id.et_text4);
        tv_next = findViewById(R.id.tv_next);
        // et_text3 gets a click listener so that tapping it opens the position picker through
        // onClick.
        setOnClickListener(tv_next,et_text3);
    }

    @Override
    protected void initData() {}

    @Override
    public void onRightClick(View view) {}

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == et_text3){
            // A new list is made on each tap because getZhiWudate appends with addAll; without it,
            // two taps on a list of 3 positions would show 6 rows.
            zhiWuListBean = new ArrayList<>();
            getZhiWudate();
        }else if (view == tv_next){
            // The checks run top to bottom, and each failure shows one prompt and returns, so only
            // the first missing field is reported.
            if (TextUtils.isEmpty(et_text1.getText().toString().trim())){
                toast("请先填写承运商名称");
                return;
            }
            if (TextUtils.isEmpty(et_text2.getText().toString().trim())){
                toast("请先填写承运商联系人");
                return;
            }
            if (TextUtils.isEmpty(et_text3.getText().toString().trim())){
                toast("请选择职务");
                return;
            }
            if (TextUtils.isEmpty(et_text4.getText().toString().trim())){
                toast("请先填写联系电话");
                return;
            }
            // Only the trimmed length is checked: a 10-character entry is rejected, and any entry
            // of 11 or more characters passes.
            if (et_text4.getText().toString().trim().length() <  11){
                toast("请填写正确的联系电话");
                return;
            }
            addKuaiDiList();
        }
    }

    /**
     * Sends the trimmed text of the three typed fields, plus postid rather than et_text3's shown
     * text, as the position.
     */
    private void addKuaiDiList(){
        EasyHttp.post(this)
                .api(new AddKuaiDiListApi().setCarrierName(et_text1.getText().toString().trim()).setCarrierPerson(et_text2.getText().toString().trim())
                        .setContactPhone(et_text4.getText().toString().trim()).setPosition(postid))
                .request(new HttpCallback<KuaiDiListBean>(KuaiDiListAddActivity.this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(KuaiDiListBean data) {
                        if (data != null) {
                            // The screen closes only on code 200. Any other code shows the
                            // server's message and leaves it open for another try.
                            if (data.getCode() == 200) {
                                toast(data.getMsg());
                                finish();
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {

                        }, 1000);
                    }
                });
    }

    /**
     * The dialog shows this list, and onConfirm reads it by the dialog's row position, so row
     * order must match list order.
     */
    private List<ZhiWuListBean.DataBean> zhiWuListBean;
    /**
     * Loads the positions and opens the dialog only after a 200 response, so the picker never
     * opens on an empty, unfilled list from this call.
     */
    private void getZhiWudate(){
        EasyHttp.get(this)
                .api(new GetZhiWuInfoApi())
                .request(new HttpCallback<ZhiWuListBean>(KuaiDiListAddActivity.this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(ZhiWuListBean data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                // Fills the list that onClick has just reset; on any other code
                                // the server's message is shown and no dialog opens.
                                zhiWuListBean.addAll(data.getData());
                                showZDYDialog();
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }

                });
    }

        /**
         * Builds the picker over zhiWuListBean and wires its callbacks to update et_text3 and
         * postid.
         */
        private void showZDYDialog(){
        new MyBottomDialog4.Builder(getContext())
                .setList(zhiWuListBean)
                .setListener(new MyBottomDialog4.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, int position) {
                        et_text3.setText(zhiWuListBean.get(position).getPostName());
                        // The id, not the shown name, is what addKuaiDiList sends as the position.
                        // It is kept as a string, so an id of 5 becomes "5".
                        postid = zhiWuListBean.get(position).getPostId() + "";
                        dialog.dismiss();
                    }

                    @Override
                    public void onSelected(BaseDialog dialog, int position, ZhiWuListBean.DataBean t) {


                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Cancelling leaves et_text3 and postid as they were, so an earlier choice
                        // is kept.
                        dialog.dismiss();
                    }
                }).show();
    }


}
