/*
 * Shows the dispatch record passed in the intent, lets the user pick up to six photos in a
 * three-column grid, and on submit uploads those photos one by one before posting the entered
 * count, remark and joined photo URLs. The album list is state shared by the grid adapter, both
 * picker callbacks and the submit path. An entry whose pick flag is true is the add-photo tile and
 * is kept as the last entry while fewer than six entries exist. Each upload callback starts the
 * next upload through picPos, and acceptStoreOrder runs only after the last upload succeeds, so
 * picinfo lists the URLs in album order.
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

public final class QianshouActivity extends AppActivity {
    RecyclerView recycler;
    TextView tv_ckdh;
    TextView tv_fhqy;
    TextView tv_shqy;
    TextView tv_zjs;
    TextView tv_syjs;
    EditText et_num;
    EditText et_content;
    TextView tv_cancel;
    TextView tv_commit;
    /**
     * Grid model: real photos hold a file path, and the add-photo tile holds an empty path with
     * the pick flag set.
     */
    private List<GridAlbumBean> album;
    private String dispatchId;
    /**
     * Paths of the real photos only, rebuilt from album on every submit.
     */
    List<String> upFileList = new ArrayList<>();
    /**
     * Index of the file being uploaded, advanced by the upload callback rather than by a loop.
     */
    int picPos = 0;
    /**
     * Comma-joined upload URLs built up during the chain, for example "u1,u2,u3" after three
     * uploads.
     */
    String picinfo = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qianshou;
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
        setOnClickListener(tv_cancel,tv_commit);
    }

    @Override
    protected void initData() {
        GetDispatchListByCarIdBean.DataBean item = (GetDispatchListByCarIdBean.DataBean) getIntent().getSerializableExtra("item");
        // Concatenating with "" turns each value into text, so a null field is shown as the text
        // "null".
        dispatchId = item.getDispatchId()+"";
        tv_ckdh.setText(item.getStoreErpId()+"");
        tv_fhqy.setText(item.getEnterpriseName()+"");
        tv_shqy.setText(item.getCustomerName()+"");
        tv_zjs.setText(item.getOrdersNum()+"");
        tv_syjs.setText(item.getSyNum()+"");
        album = new ArrayList<>();
        // The grid starts with only the add-photo tile.
        album.add(new GridAlbumBean("", true));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(gridLayoutManager);
        ImgSel3Adapter imgSel3Adapter = new ImgSel3Adapter(this);
        recycler.setAdapter(imgSel3Adapter);

        imgSel3Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the tile opens the picker, and tapping a photo opens a preview of its
                // file.
                if (album.get(position).isPick()) {//选照片
                    // A size above one means photos are already present. The picker limit is 6 -
                    // size + 1, so three photos plus the tile (size 4) allow three more.
                    if (album != null && album.size() > 1) {
                        ImageSelectActivity.start(QianshouActivity.this, 6 - album.size() + 1, new ImageSelectActivity.OnPhotoSelectListener() {
                            @Override
                            public void onSelected(List<String> data) {
                                // The tile is dropped before the new paths are appended so that it
                                // can be re-added at the end.
                                for (int i = 0; i < album.size(); i++) {
                                    if (album.get(i).isPick()) {
                                        album.remove(i);
                                    }
                                }

                                for (int i = 0; i < data.size(); i++)
                                    album.add(new GridAlbumBean(data.get(i), false));

                                // The tile comes back only while fewer than six entries exist, so
                                // six photos leave no tile and block further picking.
                                if (album.size() < 6 && !album.get(album.size() - 1).isPick())
                                    album.add(new GridAlbumBean("", true));
                                imgSel3Adapter.setNewData(album);
                            }
                        });
                    } else {
                        // Only the tile exists here, so all six slots are offered and the list is
                        // rebuilt from the picked paths alone.
                        ImageSelectActivity.start(QianshouActivity.this, 6, new ImageSelectActivity.OnPhotoSelectListener() {
                            @Override
                            public void onSelected(List<String> data) {
                                album = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++)
                                    album.add(new GridAlbumBean(data.get(i), false));

                                if (album.size() < 6 && !album.get(album.size() - 1).isPick())
                                    album.add(new GridAlbumBean("", true));
                                imgSel3Adapter.setNewData(album);
                            }
                        });
                    }
                } else {//预览照片
                    // The preview is opened with an empty title.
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
                        // The item_cimg child removes that photo. If the grid was full with six
                        // photos, it drops to five and the tile is appended again.
                        album.remove(position);
                        if (album.size() < 6 && !album.get(album.size() - 1).isPick())
                            album.add(new GridAlbumBean("", true));
                        imgSel3Adapter.setNewData(album);
                        break;
                }
            }
        });

        imgSel3Adapter.setNewData(album);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == tv_cancel) {
            finish();
        } else if (view == tv_commit) {
            // An empty count stops the submit with a toast before any parsing happens.
            if(TextUtils.isEmpty(et_num.getText().toString().trim())){
                ToastUtils.show("请输入签收件数");
                return;
            }
            // The remaining count is read back from the text set in initData. Non-numeric text in
            // either field makes parseInt throw. For example, a remaining count of 5 and an
            // entered count of 6 are rejected.
            int syNum = Integer.parseInt(tv_syjs.getText().toString().trim());
            int qsNum = Integer.parseInt(et_num.getText().toString().trim());
            if(qsNum>syNum){
                ToastUtils.show("签收数量不能大于剩余数量");
                return;
            }
            // The list is reused when it has entries, or replaced by a new one, so no paths from
            // an earlier submit remain.
            if (upFileList != null && upFileList.size() > 0)
                upFileList.clear();
            else
                upFileList = new ArrayList<>();
            // Tile entries are skipped, so only real photo paths are uploaded.
            for (int i = 0; i < album.size(); i++) {
                if (!album.get(i).isPick()) {
                    upFileList.add(album.get(i).getFile());
                }
            }
            // At least one photo is required before any request is sent.
            if (upFileList.size() == 0) {
                ToastUtils.show("请选择签收照片");
                return;
            }
            // The loading state stays visible across the whole upload chain until an error branch
            // or the final request hides it.
            showLoading();
            // The counters are reset so that a second submit starts a new URL string from the
            // first photo.
            picPos = 0;
            picinfo = "";
            postfile(new File(upFileList.get(picPos)),picPos);
        }
    }
    /**
     * pos is the index of this file within upFileList and decides whether a comma separator is
     * needed.
     */
    private void postfile(File file, int pos) {
        EasyHttp.post(this)
                .api(new UpdateImageApi().setImage(file))
                .request(new HttpCallback<UpdateImageBean>(this) {

                    @Override
                    public void onSucceed(UpdateImageBean data) {
                        // A null response or a non-200 code ends the chain and hides loading, and
                        // the remaining files are not uploaded.
                        if (data!=null){
                            if(data.getCode()==200){
                                Log.e("picinfo","picPos  = "+picPos+" , picinfo  = "+picinfo);
                                //上传成功
                                if(pos==0){
                                    // The first URL is written without a separator and later ones
                                    // are prefixed with a comma, so URLs a then b give "a" and
                                    // then "a,b".
                                    picinfo = picinfo+data.getData().getUrl();
                                }else {
                                    picinfo = picinfo+","+data.getData().getUrl();
                                }
                                // The counter moves to the next file. Once it passes the last
                                // index the collected URLs are submitted, and otherwise the next
                                // upload starts from inside this callback, which keeps the uploads
                                // strictly sequential.
                                picPos ++;
                                if(picPos>=upFileList.size()){
                                    Log.e("picinfo","picinfo  = "+picinfo);
                                    acceptStoreOrder();
                                }else {
                                    postfile(new File(upFileList.get(picPos)),picPos);
                                }
                            }else{
                                showComplete();
                                ToastUtils.show(data.getMsg());
                            }
                        } else{
                            showComplete();
                            ToastUtils.show("服务器响应异常，请稍后再试");
                        }

                    }
                });
    }

    /**
     * Posts the dispatch id, the displayed store id text, operation type "1", an empty mode, the
     * entered count, the joined URLs and the remark.
     */
    private void acceptStoreOrder() {
        EasyHttp.post(this)
                .api(new AcceptStoreOrderApi()
                        .setDispatchId(dispatchId)
                        .setStoreErpId(tv_ckdh.getText().toString())
                        .setOperType("1")
                        .setOperMode("")
                        .setNum(et_num.getText().toString().trim())
                        .setInfo(picinfo)
                        .setRemark(et_content.getText().toString().trim()))
                .request(new HttpCallback<StatusBean>(this) {

                    // These empty overrides replace whatever the base callback does at start and
                    // end. Loading is handled only by showLoading and showComplete.
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(StatusBean data) {
                        // Loading is hidden whatever the outcome, but the screen closes only on
                        // code 200, so the user can retry after a failure message.
                        showComplete();
                        if (data != null) {
                            if(data.getCode()==200){
                                ToastUtils.show("提交成功");
                                finish();
                            }else
                                ToastUtils.show(data.getMsg());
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
