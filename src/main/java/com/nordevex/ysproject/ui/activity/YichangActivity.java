/*
 * Records an exception against one dispatch entry that arrives as the "item" intent extra. The
 * entry's details are shown read-only, and the user enters an exception count, picks a type from a
 * server-loaded dictionary, writes a reason and attaches up to 6 photos in a 3-column grid. On
 * submit the inputs are validated and the photos are uploaded strictly one at a time, each upload
 * starting from the previous one's success callback. The comma-joined URLs are then sent with the
 * form as an operation of type "3", and the screen closes when the server answers with code 200.
 */
package com.nordevex.ysproject.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.bean.GridAlbumBean;
import com.nordevex.ysproject.http.request.AcceptStoreOrderApi;
import com.nordevex.ysproject.http.request.GetCommonListApi;
import com.nordevex.ysproject.http.request.UpdateImageApi;
import com.nordevex.ysproject.http.response.GetCommonListBean;
import com.nordevex.ysproject.http.response.GetDispatchListByCarIdBean;
import com.nordevex.ysproject.http.response.StatusBean;
import com.nordevex.ysproject.http.response.UpdateImageBean;
import com.nordevex.ysproject.ui.adapter.ImgSel3Adapter;
import com.nordevex.ysproject.ui.dialog.StringListDialog;
import com.nordevex.ysproject.utils.SoftHideKeyBoardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class YichangActivity extends AppActivity {

    RecyclerView recycler;
    TextView tv_cancel;
    TextView tv_commit;
    TextView tv_ckdh;
    TextView tv_fhqy;
    TextView tv_shqy;
    TextView tv_zjs;
    TextView tv_syjs;
    TextView tv_type;

    EditText et_num;
    ImageView iv_type;
    EditText et_content;

    /**
     * Grid model: chosen photo paths plus, while fewer than 6 photos are held, one trailing
     * placeholder entry (isPick true, empty path) that opens the picker when tapped.
     */
    private List<GridAlbumBean> album;
    /**
     * Dispatch id of the entry being reported, kept as text for the final request.
     */
    private String dispatchId;
    /**
     * Exception types from the dictionary request; stays null until that request succeeds with
     * code 200, in which case the type picker shows an empty list.
     */
    private List<GetCommonListBean.DataBean> label;

    /**
     * Paths of the photos to upload, rebuilt from album on each submit so removed photos are not
     * sent.
     */
    List<String> upFileList = new ArrayList<>();
    /**
     * Index in upFileList of the upload in flight; advanced only after an upload succeeds.
     */
    int picPos = 0;
    /**
     * Uploaded URLs joined by commas, sent as the info field of the final request.
     */
    String picinfo = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yichang;
    }

    @Override
    protected void initView() {
        // Adjusts the layout when the soft keyboard opens so the text fields stay reachable.
        SoftHideKeyBoardUtil.assistActivity(this);
        recycler = findViewById(R.id.recycler);
        tv_ckdh = findViewById(R.id.tv_ckdh);
        tv_fhqy = findViewById(R.id.tv_fhqy);
        tv_shqy = findViewById(R.id.tv_shqy);
        tv_zjs = findViewById(R.id.tv_zjs);
        tv_syjs = findViewById(R.id.tv_syjs);
        et_num = findViewById(R.id.et_num);
        tv_type = findViewById(R.id.tv_type);
        iv_type = findViewById(R.id.iv_type);
        et_content = findViewById(R.id.et_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_commit = findViewById(R.id.tv_commit);
        // Only the type label, its arrow icon and the two buttons react to clicks; other views are
        // display only.
        setOnClickListener(tv_type,iv_type, tv_cancel, tv_commit);
    }

    @Override
    protected void initData() {
        // The entry must be passed as a Serializable extra under "item"; its fields fill the
        // read-only rows.
        GetDispatchListByCarIdBean.DataBean item = (GetDispatchListByCarIdBean.DataBean) getIntent().getSerializableExtra("item");
        dispatchId = ""+item.getDispatchId();
        tv_ckdh.setText(""+item.getStoreErpId());
        tv_fhqy.setText(""+item.getEnterpriseName());
        tv_shqy.setText(""+item.getCustomerName());
        tv_zjs.setText(""+item.getOrdersNum());
        // The remaining count shown here is later parsed back from the text as the upper bound for
        // the exception count.
        tv_syjs.setText(""+item.getSyNum());
        album = new ArrayList<>();
        // The grid starts with only the placeholder, so the first tap on it takes the else branch
        // below.
        album.add(new GridAlbumBean("",true));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(layoutManager);

        ImgSel3Adapter imgSel3Adapter = new ImgSel3Adapter(this);
        recycler.setAdapter(imgSel3Adapter);
        imgSel3Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Tapping the placeholder opens the picker; tapping a photo previews it instead.
                if (album.get(position).isPick()) {
                    // More than one entry means some photos are already attached. The picker
                    // allowance counts the placeholder as a free slot: 3 photos plus placeholder
                    // gives size 4, so 6 - 4 + 1 = 3 more may be chosen.
                    if (album != null && album.size() > 1) {
                        ImageSelectActivity.start(YichangActivity.this, 6 - album.size() + 1, new ImageSelectActivity.OnPhotoSelectListener() {
                            @Override
                            public void onSelected(List<String> data) {
                                // The placeholder is dropped so the new photos are appended after
                                // the existing ones rather than after it.
                                for (int i = 0; i < album.size(); i++) {
                                    if (album.get(i).isPick()) {
                                        album.remove(i);
                                    }
                                }
                                for (int i = 0; i < data.size(); i++) {
                                    album.add(new GridAlbumBean(data.get(i), false));
                                }
                                // The placeholder returns only while there is room: 3 existing
                                // plus 3 new makes 6, so no placeholder is added and the grid is
                                // full.
                                if (album.size() < 6) {
                                    if (!album.get(album.size() - 1).isPick()) {
                                        album.add(new GridAlbumBean("", true));
                                    }
                                }
                                imgSel3Adapter.setNewData(album);
                            }
                        });
                    } else {
                        ImageSelectActivity.start(YichangActivity.this, 6, new ImageSelectActivity.OnPhotoSelectListener() {
                            @Override
                            public void onSelected(List<String> data) {
                                // With no photos yet, the list is replaced outright by the
                                // selection, up to 6 paths.
                                album = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++) {
                                    album.add(new GridAlbumBean(data.get(i), false));
                                }
                                if (album.size() < 6) {
                                    if (!album.get(album.size() - 1).isPick()) {
                                        album.add(new GridAlbumBean("", true));
                                    }
                                }
                                imgSel3Adapter.setNewData(album);
                            }
                        });
                    }
                } else {
                    // Previews the tapped photo's path with an empty title.
                    ImagePreviewActivity.setTitles("");
                    ImagePreviewActivity.start(getActivity(), album.get(position).getFile());
                }
            }
        });
        imgSel3Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_cimg:
                        // Removing a photo frees a slot, so the placeholder is re-added if it is
                        // not already last: deleting one of 6 photos leaves 5 and brings the
                        // placeholder back.
                        album.remove(position);
                        if (album.size() < 6) {
                            if (!album.get(album.size() - 1).isPick()) {
                                album.add(new GridAlbumBean("", true));
                            }
                        }
                        imgSel3Adapter.setNewData(album);
                        break;
                }
            }
        });
        imgSel3Adapter.setNewData(album);

        // Loads the exception types in the background; they are only needed when the picker is
        // opened.
        getCommonList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == tv_type || view == iv_type){
            List<String> data = new ArrayList<>();
            // The dialog lists each type's label; the chosen label text, not an id, is later sent
            // as the operation mode.
            if (label != null && label.size()>0){
                for (int i = 0; i < label.size(); i++) {
                    data.add(label.get(i).getDictLabel());
                }
            }
            new StringListDialog.Builder(getContext())
            .setList(data)
            .setListener(new StringListDialog.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog, int position, String t) {
                    tv_type.setText(""+t);
                }
                @Override
                public void onSelected(BaseDialog dialog, int position, String t) {
                }
                @Override
                public void onCancel(BaseDialog dialog) {
                    dialog.dismiss();
                }
            })
            .show();
        }else if (view == tv_cancel) {
            finish();
        }else if (view == tv_commit) {
            // Checks run in order and stop at the first failure: count entered, count not above
            // the remaining count, type chosen, reason entered, at least one photo.
            if (TextUtils.isEmpty(et_num.getText().toString().trim())){
                ToastUtils.show("请输入异常件数");
                return;
            }
            int syNum = Integer.parseInt(tv_syjs.getText().toString().trim());
            int ycNum = Integer.parseInt(et_num.getText().toString().trim());
            // Example: with 5 remaining, entering 7 is rejected while entering 5 passes.
            if (ycNum > syNum){
                ToastUtils.show("异常数量不能大于剩余数量");
                return;
            }
            if (TextUtils.isEmpty(tv_type.getText().toString().trim())){
                ToastUtils.show("请选择异常类型");
                return;
            }
            if (TextUtils.isEmpty(et_content.getText().toString().trim())){
                ToastUtils.show("请输入异常原因");
                return;
            }

            if (upFileList != null && upFileList.size() > 0) {
                upFileList.clear();
            } else {
                upFileList = new ArrayList<>();
            }
            // Placeholder entries are skipped; only real photo paths are queued.
            for (int i = 0; i < album.size(); i++) {
                if (!album.get(i).isPick()) {
                    upFileList.add(album.get(i).getFile());
                }
            }
            if (upFileList.size() == 0){
                ToastUtils.show("请选择异常照片");
                return;
            }
            // The loading view stays up across the whole upload chain and is hidden by whichever
            // callback ends it.
            showLoading();
            // The counter and URL string are reset so a repeated submit does not append to URLs
            // from an earlier attempt.
            picPos = 0;
            picinfo = "";
            postfile(new File(upFileList.get(picPos)), picPos);
        }
    }

    private void getCommonList() {
        // Requests the dictionary of type "sys_errors"; a non-200 code shows the server message
        // and leaves label unchanged.
        EasyHttp.post(this)
                .api(new GetCommonListApi()
                        .setDictType("sys_errors")
                )
                .request(new HttpCallback<GetCommonListBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(GetCommonListBean data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                if (data.getData() != null) {
                                    label = data.getData();
                                }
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

    // Uploads the pictures one after another, collecting their URLs comma-separated in picinfo
    private void postfile(File file,final int pos) {
        EasyHttp.post(YichangActivity.this)
                .api(new UpdateImageApi().setImage(file))
                .request(new HttpCallback<UpdateImageBean>(YichangActivity.this) {

                    @Override
                    public void onSucceed(UpdateImageBean data) {
                        if (data != null){
                            if (data.getCode() == 200){
                                Log.e("picinfo","picPos  = "+picPos+" , picinfo  = "+picinfo);
                                // The first URL gets no leading comma: uploads returning a, b and
                                // c give "a,b,c".
                                if (pos == 0){
                                    picinfo = picinfo + data.getData().getUrl();
                                }else {
                                    picinfo  = picinfo +","+ data.getData().getUrl();
                                }
                                picPos++;
                                // When the last queued photo has uploaded, the form is sent;
                                // otherwise the next photo is uploaded, so URLs keep the grid
                                // order.
                                if (picPos >= upFileList.size()) {
                                    Log.e("picinfo","picinfo  = "+picinfo);
                                    acceptStoreOrder();
                                } else {
                                    postfile(new File(upFileList.get(picPos)), picPos);
                                }
                            }else {
                                // A non-200 code or empty response ends the chain without sending
                                // the form and hides the loading view.
                                showComplete();
                                ToastUtils.show(data.getMsg());
                            }
                        }else {
                            showComplete();
                            ToastUtils.show("服务器响应异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed upload stops the chain too, so the loading shown at submit
                        // is hidden.
                        showComplete();
                    }
                });
    }

    /**
     * Reads the current field values at send time; the store id comes from the displayed text and
     * info carries the joined photo URLs.
     */
    private void acceptStoreOrder(){
        EasyHttp.post(this)
                .api(new AcceptStoreOrderApi()
                        .setDispatchId(dispatchId)
                        .setStoreErpId(tv_ckdh.getText().toString())
                        .setOperType("3")
                        .setOperMode(tv_type.getText().toString().trim())
                        .setNum(et_num.getText().toString().trim())
                        .setInfo(picinfo)
                        .setRemark(et_content.getText().toString().trim())
                )
                .request(new HttpCallback<StatusBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(StatusBean data) {
                        // Loading is hidden before the result is inspected, so it disappears
                        // whether or not the server accepts the report.
                        showComplete();
                        if (data != null) {
                            if (data.getCode() == 200) {
                                ToastUtils.show("提交成功");
                                // Closing the screen on code 200 is the only success path; any
                                // other code keeps the form so the user can retry.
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

                        // On a network failure the loading view is hidden after a one-second delay
                        // rather than at once.
                        postDelayed(() -> {
                            showComplete();
                        }, 1000);
                    }
                });
    }

}
