/*
 * Shows a bottom-anchored dialog listing post names in a RecyclerView laid out by a
 * PickerLayoutManager, with cancel and confirm buttons. The constructor wires the layout, adapter
 * and manager. setList copies the rows into the Builder and hands them to the adapter, and after
 * the next layout pass run() limits the list height. Confirming reports only the manager's picked
 * position, while tapping a row reports that row and its bean.
 */
package com.nordevex.ysproject.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppAdapter;
import com.nordevex.ysproject.http.response.ZhiWuListBean;
import com.nordevex.ysproject.manager.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each Builder keeps its own adapter, layout manager, listener, list and view.
 */
public class MyBottomDialog4 {
    /**
     * Only onSelected carries a bean, so a listener that needs the confirmed row must look it up
     * from the position itself. onCancel defaults to doing nothing.
     */
    public interface OnListener<T> {
        void onConfirm(BaseDialog dialog,int position);
        void onSelected(BaseDialog dialog, int position,ZhiWuListBean.DataBean dataBean);
        default void onCancel(BaseDialog dialog) {}
    }
    public static final class Builder extends BaseDialog.Builder<MyBottomDialog4.Builder>
            implements View.OnLayoutChangeListener, BaseAdapter.OnItemClickListener ,PickerLayoutManager.OnPickerListener, Runnable  {
        private MyBottomDialog4.MyBottomDialogAdapter mAdapter;
        private PickerLayoutManager mManager;
        private OnListener mListener;
        private RecyclerView mRecyclerView;
        /**
         * Builder-owned copy of the rows; it stays null until a setList overload runs.
         */
        private List<ZhiWuListBean.DataBean> lists;
        /**
         * A click on tv_qx ends in onCancel and a click on tv_qd ends in onConfirm, both through
         * onClick.
         */
        private final AppCompatTextView tv_qx;
        private final AppCompatTextView tv_qd;
        private int pos=0;
        public Builder(Context context) {
            super(context);
            // Setting the content view first lets the findViewById calls below find the list and
            // the buttons.
            setContentView(R.layout.my_bottom_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            mRecyclerView = findViewById(R.id.recycler);
            tv_qx = findViewById(R.id.tv_qx);
            tv_qd = findViewById(R.id.tv_qd);
            tv_qx.setOnClickListener(this);
            tv_qd.setOnClickListener(this);
            mAdapter = new MyBottomDialog4.MyBottomDialogAdapter(getContext());
            mAdapter.setOnItemClickListener(this);
            mManager = new PickerLayoutManager.Builder(context).build();
            mRecyclerView.setLayoutManager(mManager);
            mManager.setOnPickerListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }
        /**
         * Each id is resolved with getString and then handed to the String overload.
         */
        public MyBottomDialog4.Builder setList(@ArrayRes int... ids) {
            List<String> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            return setList(data.toArray(new String[0]));
        }
        public MyBottomDialog4.Builder setList(String... data) {
            // Each text becomes the post name of a bean, the type the rows bind.
            List<ZhiWuListBean.DataBean> beans = new ArrayList<>(data.length);
            for (String text : data) {
                ZhiWuListBean.DataBean bean = new ZhiWuListBean.DataBean();
                bean.setPostName(text);
                beans.add(bean);
            }
            return setList(beans);
        }
        /**
         * Elements must be ZhiWuListBean.DataBean, because the rows read them as that type.
         */
        public MyBottomDialog4.Builder setList(List data) {
            // A new list is built on each call, so the dialog keeps its own snapshot of the
            // caller's data.
            lists = new ArrayList<>();
            lists.clear();
            lists.addAll(data);
            mAdapter.setData(lists);
            // Defers the height cap until the new rows have been measured.
            mRecyclerView.addOnLayoutChangeListener(this);
            return this;
        }
        public MyBottomDialog4.Builder setListener(MyBottomDialog4.OnListener listener) {
            mListener = listener;
            return this;
        }
        @SingleClick
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_qd) {
                // Sends the manager's picked position with no bean; a row tap does not change what
                // this reports.
                if (mListener != null) mListener.onConfirm(getDialog(),mManager.getPickedPosition());
            } else if (viewId == R.id.tv_qx) {
                if (mListener != null) mListener.onCancel(getDialog());
            }
        }
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The listener removes itself so it fires once per setList call, and run() is posted
            // so the list's height is read after the layout has finished.
            mRecyclerView.removeOnLayoutChangeListener(this);
            post(this);
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            pos=position;
            // Reports the tapped row and the bean the adapter holds there, without confirming.
            if (mListener != null) mListener.onSelected(getDialog(), position,mAdapter.getItem(position));
            mAdapter.setData(lists);
        }

        /**
         * Picking alone does nothing; the picked position matters only when confirm is clicked.
         */
        @Override
        public void onPicked(RecyclerView recyclerView, int position) {
        }
        // Limits the list height to three quarters of the screen
        @Override
        public void run() {
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            int height = getScreenHeight();
            // The limit is (heightPixels / 4) * 3 in integer math: with 1920 pixels, 1920 / 4 =
            // 480 and 480 * 3 = 1440, so a 1600-pixel list is set to 1440 and a 900-pixel list
            // goes back to WRAP_CONTENT.
            if (mRecyclerView.getHeight() > height / 4 * 3) {
                // The params are set only when the height really changes, which avoids a repeated
                // layout request.
                if (params.height != height / 4 * 3) {
                    params.height = height / 4 * 3;
                    mRecyclerView.setLayoutParams(params);
                }
            } else {
                if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mRecyclerView.setLayoutParams(params);
                }
            }
        }
        private int getScreenHeight() {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            return dm.heightPixels;
        }
    }
    /**
     * Binds each ZhiWuListBean.DataBean to a menu_item row that shows its post name.
     */
    private static final class MyBottomDialogAdapter extends AppAdapter<ZhiWuListBean.DataBean> {
        public MyBottomDialogAdapter(@NonNull Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyBottomDialogAdapter.ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<ZhiWuListBean.DataBean>.ViewHolder {
            private final TextView mTextView;
            private final View mLineView;
            ViewHolder() {
                super(R.layout.menu_item);
                mTextView = findViewById(R.id.tv_menu_text);
                mLineView = findViewById(R.id.v_menu_line);
            }
            @Override
            public void onBindView(int position) {
                ZhiWuListBean.DataBean dataBean=getItem(position);
                mTextView.setText(dataBean.getPostName());
                // The separator line is shown on every row except the last, and it is hidden when
                // only one row exists: with four items, rows 0 to 2 show it and row 3 hides it.
                if (position == 0) {
                    if (getItemCount() == 1) {
                        mLineView.setVisibility(View.GONE);
                    }else {
                        mLineView.setVisibility(View.VISIBLE);
                    }
                }else if (position == getItemCount() - 1) {
                    mLineView.setVisibility(View.GONE);
                }else {
                    mLineView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
