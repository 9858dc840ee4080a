/*
 * Lets the user pick up to a maximum number of images from the device media store, or take a new
 * photo, and returns the chosen file paths. start() launches with the "amount" extra and turns the
 * result into onSelected or onCancel. initData asks for read permission; loadImages then fills
 * mAllImage on a worker thread and posts the result back to the main thread. Taps and camera
 * results add paths to mSelectImage, which the view holders read for tick state. finishWithResult
 * is the only exit that sets RESULT_OK; it puts mSelectImage under "imageList".
 */
package com.nordevex.ysproject.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.permissions.XXPermissions;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.app.AppAdapter;
import com.nordevex.ysproject.http.glide.GlideApp;
import com.nordevex.ysproject.other.AppConfig;
import com.nordevex.ysproject.other.PermissionCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *    desc   : 选择图片：相册图片列表，可拍照，返回所选图片的文件路径
 */
public final class ImageSelectActivity extends AppActivity implements BaseAdapter.OnItemClickListener {

    private static final String INTENT_KEY_IN_MAX_SELECT = "amount";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        // Opens in single-pick mode.
        start(activity, 1, listener);
    }

    /**
     * The listener hears onSelected with the chosen paths, or onCancel when the user leaves
     * without choosing.
     */
    public static void start(BaseActivity activity, int maxSelect, OnPhotoSelectListener listener) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // A null result intent and a missing extra are both treated as an empty selection.
            ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            // Any result other than OK with at least one path, such as pressing back, ends in
            // onCancel.
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            } else {
                listener.onCancel();
            }
        });
    }

    private RecyclerView mRecyclerView;
    private View mCameraView;
    private ImageSelectAdapter mAdapter;

    /**
     * Defaults to 1; initData also raises values below 1 to 1.
     */
    private int mMaxSelect = 1;
    /**
     * Every path shown in the grid, in display order: newest first, with new photos inserted at
     * the front.
     */
    private final List<String> mAllImage = new ArrayList<>();
    /**
     * Chosen paths in the order they were tapped. The adapter reads this list to tick its boxes,
     * and it is the list returned.
     */
    private final ArrayList<String> mSelectImage = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.rv_image_select_list);
        mCameraView = findViewById(R.id.tv_image_select_camera);
        setOnClickListener(mCameraView);

        mAdapter = new ImageSelectAdapter(this);
        mAdapter.setOnItemClickListener(this);
        // Three columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mMaxSelect = getIntent().getIntExtra(INTENT_KEY_IN_MAX_SELECT, 1);
        // A value of 0 or below is treated as a single pick.
        if (mMaxSelect < 1) {
            mMaxSelect = 1;
        }
        XXPermissions.with(this)
                .permission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE")
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Images load only when every requested permission is granted; otherwise
                        // the grid stays empty.
                        if (all) {
                            loadImages();
                        }
                    }
                });
    }

    /**
     * Reads the paths of all images in the media store, newest first, off the main thread.
     */
    private void loadImages() {
        new Thread(() -> {
            List<String> images = new ArrayList<>();
            String[] projection = {MediaStore.MediaColumns.DATA};
            // try-with-resources closes the cursor even if reading throws.
            try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
                if (cursor != null) {
                    int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(dataIndex);
                        // Rows whose DATA path is null or does not point to an existing file are
                        // skipped.
                        if (path != null && new File(path).isFile()) {
                            images.add(path);
                        }
                    }
                }
            }
            // post moves back to the main thread, where the adapter and the shared lists are
            // touched.
            post(() -> {
                // The results are appended to mAllImage, which starts empty because loadImages
                // runs once from initData.
                mAllImage.addAll(images);
                mAdapter.setData(mAllImage);
                if (mAllImage.isEmpty()) {
                    toast("暂无图片，可点击拍照");
                }
            });
        }).start();
    }

    /**
     * With a single pick, a tap returns that image at once; otherwise a tap ticks or unticks it,
     * up to the maximum.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        String path = mAdapter.getItem(position);
        // In single-pick mode no tick box is shown, and the tapped image is returned at once.
        if (mMaxSelect == 1) {
            mSelectImage.clear();
            mSelectImage.add(path);
            finishWithResult();
            return;
        }
        if (mSelectImage.contains(path)) {
            mSelectImage.remove(path);
        } else if (mSelectImage.size() < mMaxSelect) {
            mSelectImage.add(path);
        } else {
            toast("最多只能选择" + mMaxSelect + "张图片");
            return;
        }
        // Only the tapped cell is rebound, so its box picks up the new tick state.
        mAdapter.notifyItemChanged(position);
    }

    /**
     * 标题栏右边：完成选择
     */
    @Override
    public void onRightClick(View view) {
        // "Done" with nothing chosen shows a toast instead of returning an empty result.
        if (mSelectImage.isEmpty()) {
            toast("请选择图片");
            return;
        }
        finishWithResult();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mCameraView) {
            XXPermissions.with(this)
                    .permission("android.permission.CAMERA")
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                takePhoto();
                            }
                        }
                    });
        }
    }

    /**
     * The camera app writes into a new file of the app's pictures folder, shared through the
     * FileProvider. A single pick returns the photo at once; otherwise it is added first in the
     * list and ticked when there is room.
     */
    private void takePhoto() {
        // getExternalFilesDir can return null when external storage is unavailable; the cache
        // directory is used instead.
        File folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = getCacheDir();
        }
        File file = new File(folder, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg");
        // The authority must match a FileProvider declared as the package name plus ".provider".
        // The grant flags let the camera app write to the content URI.
        Uri uri = FileProvider.getUriForFile(this, AppConfig.getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // A null resolveActivity means no installed app handles image capture.
        if (intent.resolveActivity(getPackageManager()) == null) {
            toast("未找到相机应用");
            return;
        }
        startActivityForResult(intent, (resultCode, data) -> {
            // The photo is used only on OK and only if the file exists and is non-empty, so an OK
            // result with nothing written is ignored.
            if (resultCode != Activity.RESULT_OK || !file.isFile() || file.length() == 0) {
                return;
            }
            String path = file.getPath();
            if (mMaxSelect == 1) {
                mSelectImage.clear();
                mSelectImage.add(path);
                finishWithResult();
                return;
            }
            mAllImage.add(0, path);
            // When the selection is already full, the photo appears in the grid unticked; e.g.
            // with a maximum of 2 and two ticked, it is only added to the list.
            if (mSelectImage.size() < mMaxSelect) {
                mSelectImage.add(path);
            }
            // The whole list is set again because inserting at index 0 shifts every position.
            mAdapter.setData(mAllImage);
        });
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, mSelectImage));
        finish();
    }

    private final class ImageSelectAdapter extends AppAdapter<String> {

        ImageSelectAdapter(android.content.Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private final ImageView mImageView;
            private final CheckBox mCheckBox;

            ViewHolder() {
                super(R.layout.image_select_item);
                mImageView = findViewById(R.id.iv_image_select_picture);
                mCheckBox = findViewById(R.id.cb_image_select_check);
            }

            @Override
            public void onBindView(int position) {
                String path = getItem(position);
                GlideApp.with(getContext())
                        .load(path)
                        .into(mImageView);
                // A single pick needs no tick box.
                mCheckBox.setVisibility(mMaxSelect == 1 ? View.GONE : View.VISIBLE);
                // The tick comes from mSelectImage, so it changes only when the cell is rebound
                // through notifyItemChanged or setData.
                mCheckBox.setChecked(mSelectImage.contains(path));
            }
        }
    }

    /**
     * 图片选择监听
     */
    public interface OnPhotoSelectListener {

        /**
         * 选择结果回调：所选图片的文件路径
         */
        void onSelected(List<String> data);

        /**
         * 取消选择回调
         */
        default void onCancel() {}
    }
}
