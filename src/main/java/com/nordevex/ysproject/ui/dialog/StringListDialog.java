/*
 * A bottom-sheet dialog shows a list of strings in a picker-style RecyclerView, with a cancel and
 * a confirm button. The caller builds it, fills it through one of the setList overloads and
 * registers an OnListener. Each setList call arms a one-shot layout listener that, after the next
 * layout pass, caps the list height at three quarters of the screen or lets it wrap its content.
 * Confirm reads the row currently picked by the layout manager and reports it, while a tapped row
 * is reported straight away.
 */
package com.nordevex.ysproject.ui.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppAdapter;
import com.nordevex.ysproject.manager.PickerLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each Builder keeps its own list, adapter and listener.
 */
public class StringListDialog {

    /**
     * The builder is its own listener for button clicks, row taps, picker events, layout changes
     * and the posted height check, so all of these share its fields.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements View.OnLayoutChangeListener,
            BaseAdapter.OnItemClickListener, PickerLayoutManager.OnPickerListener,
            Runnable {
        private PickerLayoutManager mManager;

        private   MyBottomDialogAdapter mAdapter;
        private RecyclerView mRecyclerView;
        private List<String> lists;
        private  OnListener mListener;
        private final AppCompatTextView tv_qx;
        private final AppCompatTextView tv_qd;
        private int pos = 0;
        /**
         * Inflates the layout and then wires the views; the adapter is attached after the picker
         * layout manager is set on the RecyclerView.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.string_list_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            mRecyclerView =findViewById(R.id.recycler);
            tv_qx =findViewById(R.id.tv_qx);
            tv_qd =findViewById(R.id.tv_qd);

            tv_qx.setOnClickListener(this);
            tv_qd.setOnClickListener(this);


            mAdapter = new MyBottomDialogAdapter(getContext());
            mAdapter.setOnItemClickListener(this);

            mManager =new PickerLayoutManager.Builder(context).build();
            mRecyclerView.setLayoutManager(mManager);
            mManager.setOnPickerListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }
        /**
         * Resolves each string resource id in order, so two ids give a two-entry list, then
         * delegates to the List overload.
         */
        public Builder setList(int... ids) {
            List<String> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            return setList(data);
        }
        public Builder setList(final String... list) {
            return setList(Arrays.asList(list));
        }
        @SuppressWarnings("unchecked")
        public Builder setList(final List list) {
            // The entries are copied into a fresh ArrayList, so the adapter holds this builder's
            // own list rather than the caller's.
            lists = new ArrayList<>();
            lists.clear();
            lists.addAll(list);
            mAdapter.setData(lists);
            // Each call arms the layout listener again; onLayoutChange removes it after the first
            // layout change it sees.
            mRecyclerView.addOnLayoutChangeListener(this);
            return this;
        }
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
        /**
         * Reports the tapped row at once through onSelected, using the adapter's item at that
         * position, then hands the same list back to the adapter.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            pos=position;
            if (mListener != null) {
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
            mAdapter.setData(lists);
         }

        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if(viewId == R.id.tv_qd){
                    if (mListener  != null) {
                        // The picked position from the layout manager is used as the index into
                        // lists, so it must fall within the list that setList stored.
                        mListener.onConfirm(getDialog(), mManager.getPickedPosition(), lists.get(mManager.getPickedPosition()));
                    }
                    dismiss();
                // onConfirm runs before dismiss and onSelected runs after it, both with the same
                // picked position and string.
                if (mListener  != null) {
                    mListener.onSelected(getDialog(), mManager.getPickedPosition(), lists.get(mManager.getPickedPosition()));
                }

            }
            else if(viewId == R.id.tv_qx) {
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
                dismiss();
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removing the listener first keeps the height check from running on every later
            // layout; posting defers it until the current layout pass is over.
            mRecyclerView.removeOnLayoutChangeListener(this);
            post(this);
        }

        @Override
        public void run() {
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            // Integer division happens before the multiply, so a 1920-pixel screen gives 480 * 3 =
            // 1440 and a 1921-pixel screen also gives 1440.
            int max = getScreenHeight() / 4 * 3;
            // 如果当前的列表是超出屏幕的，那么就将它固定成四分之三屏幕
            if (mRecyclerView.getHeight() > max) {
                // Layout params are only reassigned when the height actually changes, which avoids
                // asking for another layout with the same value.
                if (params.height != max) {
                    params.height = max;
                    mRecyclerView.setLayoutParams(params);
                }
            } else {
                // 设置成自适应大小
                if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mRecyclerView.setLayoutParams(params);
                }
            }
        }
        private int getScreenHeight() {
            DisplayMetrics outMetrics = getResources().getDisplayMetrics();
            return outMetrics.heightPixels;
        }

        @Override
        public void onPicked(RecyclerView recyclerView, int position) {

        }
    }

    private static final class MyBottomDialogAdapter extends AppAdapter<String> {
        public MyBottomDialogAdapter(Context context) {super(context);}
        @NonNull
        @Override
        public MyBottomDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyBottomDialogAdapter.ViewHolder();
        }
        private final class ViewHolder extends AppAdapter<?>.ViewHolder {
            private final TextView mTextView;
            private final View mLineView;
            ViewHolder() {
                super(R.layout.menu_item);
                mTextView = findViewById(R.id.tv_menu_text);
                mLineView =  findViewById(R.id.v_menu_line);
            }
            @Override
            public void onBindView(int position) {
                mTextView.setText(getItem(position));
                // The divider shows under every row except the last; with three rows, rows 0 and 1
                // show it and row 2 hides it, and a single row hides it too.
                if (position == 0){
                    // 如果这是第一条
                    if (getItemCount() == 1) {
                        // 只有一条时隐藏分割线
                        mLineView.setVisibility(View.GONE);
                    } else {
                        mLineView.setVisibility(View.VISIBLE);
                    }
                } else if (position == getItemCount() - 1) {
                    // 最后一条隐藏分割线
                    mLineView.setVisibility(View.GONE);
                }
                else {
                    mLineView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * onCancel has an empty default body, so a listener only has to implement onConfirm and
     * onSelected.
     */
    public interface OnListener<T> {
        default void onCancel(BaseDialog dialog) {}
        void onConfirm(BaseDialog dialog, int position, String data);
        void onSelected(BaseDialog dialog,int position,String data);
    }

}
