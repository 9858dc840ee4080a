/*
 * Lets the user type up to 180 characters with a live count and build a grid of up to nine picked
 * images. album is the single list the grid shows: each image is an entry with isPick false and
 * its path, and while the list holds fewer than nine entries an entry with isPick true and an
 * empty path sits at the end as the add tile. Tapping the add tile opens ImageSelectActivity and
 * merges the returned paths, tapping an image previews it, and tapping its item_cimg child removes
 * it. Each of these paths ends by handing album to the adapter with setNewData.
 */
package com.nordevex.ysproject.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.bean.GridAlbumBean;
import com.nordevex.ysproject.ui.adapter.ImgSel3Adapter;
import com.nordevex.ysproject.utils.SoftHideKeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

public final class YongcheActivity extends AppActivity {

    /**
     * Grid contents in display order. The empty-grid picker replaces it with a new list, so the
     * listeners read this field each time rather than keeping their own reference.
     */
    private List<GridAlbumBean> album;
    RecyclerView recycler;
    EditText et_content;
    TextView tv_content_num;
    TextView tvCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yongche;
    }

    @Override
    protected void initView() {
        SoftHideKeyBoardUtil.assistActivity(this);
        recycler = findViewById(R.id.recycler);
        et_content = findViewById(R.id.et_content);
        tv_content_num = findViewById(R.id.tv_content_num);
    }

    @Override
    protected void initData() {
        et_content.addTextChangedListener(new TextWatcher() {
            private int mynumber, myselectionStart, myselectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The count comes from the whole text after each edit and is shown before any
                // trimming.
                mynumber = editable.length();
                tv_content_num.setText(mynumber + "");
                myselectionStart = et_content.getSelectionStart();
                myselectionEnd = et_content.getSelectionEnd();

                // Over 180 characters, the character just before the cursor is deleted. For
                // example, typing a 181st character at the end leaves the selection at 181, so
                // delete(180, 181) drops it. setText then runs this watcher again with 180
                // characters, which updates the count without trimming.
                if (mynumber > (180)) {
                    editable.delete(myselectionStart - 1, myselectionEnd);
                    et_content.setText(editable);
                    Toast.makeText(YongcheActivity.this, "最多可以输入180个字", Toast.LENGTH_SHORT).show();
                }

                //编辑框设置数据
                et_content.setSelection(editable.length());
            }
        });

        album = new ArrayList<>();

        // The grid starts with only the add tile, so the first tap always opens the picker.
        album.add(new GridAlbumBean("", true));

        //s数据初始化
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Three tiles per row.
        recycler.setLayoutManager(gridLayoutManager);
        ImgSel3Adapter imgSel3Adapter = new ImgSel3Adapter(this);
        recycler.setAdapter(imgSel3Adapter);
        imgSel3Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isPick marks the add tile; any other entry is an image to preview.
                if (album.get(position).isPick()) {

                    // More than one entry means images already sit beside the add tile, so only
                    // the remaining room is requested. For example, 4 images plus the tile give
                    // size 5, and 9 - 5 + 1 = 5 more.
                    if (album != null && album.size() > 1) {
                        ImageSelectActivity.start(YongcheActivity.this, 9 - album.size() + 1, new ImageSelectActivity.OnPhotoSelectListener() {
                            @Override
                            public void onSelected(List<String> data) {
                                // The add tile is taken out first so the new paths land after the
                                // existing images. It is put back at the end below if room is
                                // left.
                                for (int i = 0; i < album.size(); i++) {
                                    if (album.get(i).isPick()) {
                                        album.remove(i);
                                    }
                                }
                                for (int i = 0; i < data.size(); i++) {
                                    album.add(new GridAlbumBean(data.get(i), false));
                                }
                                // At nine entries the grid is full and gets no add tile. Otherwise
                                // one is appended unless the last entry already is one.
                                if (album.size() < 9) {
                                    if (!album.get(album.size() - 1).isPick()) {
                                        album.add(new GridAlbumBean("", true));
                                    }
                                }
                                imgSel3Adapter.setNewData(album);
                            }
                        });

                    } else {
                        // From an empty grid up to nine images may be picked, and the list is
                        // rebuilt from the returned paths alone, dropping the old add tile.
                        ImageSelectActivity.start(YongcheActivity.this, 9, new ImageSelectActivity.OnPhotoSelectListener() {
                            @Override
                            public void onSelected(List<String> data) {
                                album = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++) {
                                    album.add(new GridAlbumBean(data.get(i), false));
                                }
                                if (album.size() < 9) {
                                    if (!album.get(album.size() - 1).isPick()) {
                                        album.add(new GridAlbumBean("", true));
                                    }
                                }
                                imgSel3Adapter.setNewData(album);
                            }
                        });
                    }
                } else {
                    //预览图片
                    ImagePreviewActivity.setTitles("");
                    // The preview opens the tapped entry's path from getFile.
                    ImagePreviewActivity.start(getActivity(), album.get(position).getFile());

                }

            }
        });
        imgSel3Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // item_cimg removes the entry at that position. With nine images and no tile,
                    // removing one leaves eight entries, so the add tile comes back.
                    case R.id.item_cimg:
                        album.remove(position);
                        if (album.size() < 9) {
                            if (!album.get(album.size() - 1).isPick()) {
                                album.add(new GridAlbumBean("", true));
                            }
                        }
                        imgSel3Adapter.setNewData(album);
                        break;
                }
            }
        });

        // First render shows only the add tile; later renders come from the listeners above.
        imgSel3Adapter.setNewData(album);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定butterknife 否者得到的实体类查不到
        ButterKnife.bind(this);
    }

}
