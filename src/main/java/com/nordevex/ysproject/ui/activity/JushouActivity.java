/*
 * Records a rejection against one dispatch item. It shows the item passed in the "item" extra,
 * takes a count and a reason, and keeps a photo grid of up to six entries. initData fills the
 * views and builds the album list behind the grid. onClick checks the input and copies the picked
 * photo paths into upFileList. postfile then uploads those files one after another through the
 * shared picPos and picinfo fields, and after the last one acceptStoreOrder posts the rejection
 * with operType "2" and the comma-joined URLs, closing the screen on code 200.
 */
package com.nordevex.ysproject.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.bean.GridAlbumBean;
import com.nordevex.ysproject.http.request.AcceptStoreOrderApi;
import com.nordevex.ysproject.http.request.UpdateImageApi;
import com.nordevex.ysproject.http.response.GetDispatchListByCarIdBean;
import com.nordevex.ysproject.http.response.StatusBean;
import com.nordevex.ysproject.http.response.UpdateImageBean;
import com.nordevex.ysproject.ui.adapter.ImgSel3Adapter;
import com.nordevex.ysproject.utils.SoftHideKeyBoardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class JushouActivity extends AppActivity {

    @Override
    @SingleClick
    public void onClick(View v) {
        if (v == tv_cancel) {
            finish();
        } else if (v == tv_commit) {
            // Checks run in order and stop at the first failure: count present, count not above
            // the remaining count, reason present, at least one photo.
            if (TextUtils.isEmpty(et_num.getText().toString().trim())) {
                ToastUtils.show("请输入拒收件数");
            } else {
                // The upper bound is the remaining count shown in tv_syjs, parsed back from its
                // text. For example, a remaining count of 5 and an entered 7 only show a toast and
                // upload nothing.
                int syNum = Integer.parseInt(tv_syjs.getText().toString().trim());
                int jsNum = Integer.parseInt(et_num.getText().toString().trim());
                if (jsNum > syNum) {
                    ToastUtils.show("拒收数量不能大于剩余数量");
                } else if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    ToastUtils.show("请输入拒收原因");
                } else {
                    // upFileList is rebuilt on every commit, so a second tap after a failed upload
                    // starts again from the current grid.
                    if (upFileList != null && upFileList.size() > 0) {
                        upFileList.clear();
                    } else {
                        upFileList = new ArrayList<>();
                    }
                    for (int i = 0; i < album.size(); i++) {
                        // Only real photos are collected. The placeholder entry (isPick true,
                        // empty path) is skipped.
                        if (!album.get(i).isPick()) {
                            upFileList.add(album.get(i).getFile());
                        }
                    }
                    if (upFileList.size() == 0) {
                        ToastUtils.show("请选择拒收药品照片");
                    } else {
                        // The chain state is reset before the first upload. With picPos at 0,
                        // postfile writes the first URL without a leading comma.
                        showLoading();
                        picPos = 0;
                        picinfo = "";
                        postfile(new File(upFileList.get(picPos)), picPos);
                    }
                }
            }
        }
    }

    RecyclerView recycler;
    TextView tv_ckdh, tv_fhqy, tv_shqy, tv_zjs, tv_syjs;
    EditText et_num, et_content;
    TextView tv_cancel, tv_commit;
    /**
     * Paths of the photos to upload, in grid order. postfile walks this list by index.
     */
    List<String> upFileList = new ArrayList<>();
    /**
     * Backs the photo grid. Entries with isPick true are the placeholder that opens the picker,
     * and the rest hold picked file paths.
     */
    private List<GridAlbumBean> album;
    /**
     * Index into upFileList of the file being uploaded. It is shared across the chained postfile
     * callbacks.
     */
    int picPos = 0;
    /**
     * Comma-joined URLs returned by the uploads, later sent as the info field.
     */
    String picinfo = "";
    private String dispatchId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jushou;
    }

    @Override
    protected void initView() {
        SoftHideKeyBoardUtil.assistActivity(this);
        recycler = findViewById(R.id.recycler);
        tv_ckdh = findViewById(R.id.tv_ckdh);
        tv_fhqy = findViewById(R.id.tv_fhqy);
        tv_shqy = findViewById(R.id.tv_shqy);
        tv_zjs = findViewById(R.id.tv_zjs);
        tv_syjs = findViewById(R.id.tv_syjs);
        et_num = findViewById(R.id.et_num);
        et_content = findViewById(R.id.et_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_commit = findViewById(R.id.tv_commit);
        // Routes taps on both buttons to onClick.
        setOnClickListener(tv_cancel, tv_commit);
    }

    @Override
    protected void initData() {
        // The screen expects a serializable DataBean under "item". Its fields are shown as text,
        // and the dispatch id is kept for the submit request.
        GetDispatchListByCarIdBean.DataBean item = (GetDispatchListByCarIdBean.DataBean) getIntent().getSerializableExtra("item");
        dispatchId = item.getDispatchId() + "";
        tv_ckdh.setText(item.getStoreErpId() + "");
        tv_fhqy.setText(item.getEnterpriseName() + "");
        tv_shqy.setText(item.getCustomerName() + "");
        tv_zjs.setText(item.getOrdersNum() + "");
        // This text is later parsed as an int in onClick, so it is the value the entered count is
        // checked against.
        tv_syjs.setText(item.getSyNum() + "");
        album = new ArrayList<>();
        // The grid starts with a single placeholder entry, so the first tap takes the branch that
        // opens the picker.
        album.add(new GridAlbumBean("", true));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(gridLayoutManager);
        ImgSel3Adapter imgSel3Adapter = new ImgSel3Adapter(this);
        recycler.setAdapter(imgSel3Adapter);
        imgSel3Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the placeholder opens the picker. Tapping a photo opens it in preview.
                if (album.get(position).isPick()) {
                    if (album != null && album.size() > 1) {
                        // When photos already exist, album holds them plus one placeholder. The
                        // picker limit is therefore six minus the photo count. For example, three
                        // photos and a placeholder give size 4 and 6 - 4 + 1 = 3.
                        ImageSelectActivity.start(JushouActivity.this, 6 - album.size() + 1, new ImageSelectActivity.OnPhotoSelectListener() {
                            @Override
                            public void onSelected(List<String> data) {
                                // The placeholder is dropped before the new paths are appended, so
                                // it can be re-added at the end.
                                for (int i = 0; i < album.size(); i++) {
                                    if (album.get(i).isPick()) {
                                        album.remove(i);
                                    }
                                }
                                for (int i = 0; i < data.size(); i++) {
                                    album.add(new GridAlbumBean(data.get(i), false));
                                }
                                // A placeholder is re-appended only while the grid is under six
                                // entries and its last entry is a photo. At six photos no
                                // placeholder remains, so no further picking is offered.
                                if (album.size() < 6) {
                                    if (!album.get(album.size() - 1).isPick()) {
                                        album.add(new GridAlbumBean("", true));
                                    }
                                }
                                imgSel3Adapter.setNewData(album);
                            }
                        });
                    } else {
                        // Only the placeholder is present here, so up to six photos may be picked
                        // and the album is rebuilt from the picked paths alone.
                        ImageSelectActivity.start(JushouActivity.this, 6, new ImageSelectActivity.OnPhotoSelectListener() {
                            @Override
                            public void onSelected(List<String> data) {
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
                    ImagePreviewActivity.setTitles("");
                    ImagePreviewActivity.start(getActivity(), album.get(position).getFile());
                }
            }
        });
        imgSel3Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The child view item_cimg removes its entry. A placeholder is then restored at
                // the end if one is missing; for example, six photos minus one leaves five photos
                // plus a placeholder.
                if (view.getId() == R.id.item_cimg) {
                    album.remove(position);
                    if (album.size() < 6) {
                        if (!album.get(album.size() - 1).isPick()) {
                            album.add(new GridAlbumBean("", true));
                        }
                    }
                    imgSel3Adapter.setNewData(album);
                }
            }
        });
        // The first render shows only the placeholder.
        imgSel3Adapter.setNewData(album);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Uploads one file. pos decides whether its URL needs a comma prefix. The next upload starts
     * only from this success callback, so the URLs in picinfo follow the order of upFileList.
     */
    private void postfile(File file, int pos) {
        EasyHttp.post(this).api(new UpdateImageApi().setImage(file)).request(new HttpCallback<UpdateImageBean>(this) {

            @Override
            public void onSucceed(UpdateImageBean data) {
                if (data != null) {
                    if (data.getCode() == 200) {
                        Log.e("picinfo", "picPos  = " + picPos + " , picinfo  = " + picinfo);
                        // For example, uploads returning a, b and c build "a,b,c".
                        if (pos == 0) {
                            picinfo += data.getData().getUrl();
                        } else {
                            picinfo += "," + data.getData().getUrl();
                        }
                        picPos = picPos + 1;
                        // Once picPos passes the last index, every file is uploaded and the
                        // rejection is submitted. Otherwise the next file is sent.
                        if (picPos >= upFileList.size()) {
                            Log.e("picinfo", "picinfo  = " + picinfo);
                            acceptStoreOrder();
                        } else {
                            postfile(new File(upFileList.get(picPos)), picPos);
                        }
                    } else {
                        // A non-200 code ends the chain. Files not yet uploaded are not sent, and
                        // the loading view is hidden.
                        showComplete();
                        ToastUtils.show(data.getMsg());
                    }
                } else {
                    showComplete();
                    ToastUtils.show("服务器响应异常，请稍后再试");
                }
            }
        });
    }

    /**
     * 签收拒收
     */
    private void acceptStoreOrder() {
        // The store ERP id is read back from tv_ckdh, which initData filled from the item. The
        // count and remark are the trimmed inputs checked in onClick.
        EasyHttp.post(this).api(new AcceptStoreOrderApi()
                .setDispatchId(dispatchId)
                .setStoreErpId(tv_ckdh.getText().toString())
                .setOperType("2")
                .setOperMode("")
                .setNum(et_num.getText().toString().trim())
                .setInfo(picinfo)
                .setRemark(et_content.getText().toString().trim())


        ).request(new HttpCallback<StatusBean>(this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onSucceed(StatusBean data) {
                // This hides the loading view shown in onClick before the first upload.
                showComplete();
                if (data != null) {
                    if (data.getCode() == 200) {
                        ToastUtils.show("提交成功");
                        // The screen closes only on code 200. Otherwise it stays open with the
                        // input kept for another try.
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
}
