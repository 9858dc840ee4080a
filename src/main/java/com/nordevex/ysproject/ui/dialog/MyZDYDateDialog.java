/*
 * A bottom sheet with three NumberPicker wheels for year, month and day that opens on today's
 * date. The day wheel's upper bound follows the selected year and month: the constructor, setYear,
 * setMonth and the value-change listener on the year and month wheels all call updateDayRange. The
 * confirm button hands the three values to OnListener.onSelected and the cancel button calls
 * onCancel; dismissing is left to the listener.
 */
package com.nordevex.ysproject.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;

import java.util.Calendar;

/**
 *    desc   : 日期选择对话框（年、月、日）
 */
public final class MyZDYDateDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements NumberPicker.OnValueChangeListener {

        private final NumberPicker mYearView;
        private final NumberPicker mMonthView;
        private final NumberPicker mDayView;
        /**
         * tv_qx reports onCancel and tv_qd reports onSelected; see onClick.
         */
        private final AppCompatTextView tv_qx;
        private final AppCompatTextView tv_qd;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.my_zdy_date_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            mYearView = findViewById(R.id.np_date_year);
            mMonthView = findViewById(R.id.np_date_month);
            mDayView = findViewById(R.id.np_date_day);
            tv_qx = findViewById(R.id.tv_qx);
            tv_qd = findViewById(R.id.tv_qd);
            tv_qx.setOnClickListener(this);
            tv_qd.setOnClickListener(this);

            // Opens on today; the year wheel covers 30 years either side of it.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            mYearView.setMinValue(year - 30);
            mYearView.setMaxValue(year + 30);
            mYearView.setValue(year);
            mMonthView.setMinValue(1);
            mMonthView.setMaxValue(12);
            mMonthView.setValue(calendar.get(Calendar.MONTH) + 1);
            mDayView.setMinValue(1);
            // The day range must exist before the day is set, because setValue is bounded by the
            // wheel's current min and max.
            updateDayRange();
            mDayView.setValue(calendar.get(Calendar.DAY_OF_MONTH));

            // Only year and month change the number of days, so the day wheel gets no listener;
            // the setters below call updateDayRange themselves rather than relying on this
            // callback.
            mYearView.setOnValueChangedListener(this);
            mMonthView.setOnValueChangedListener(this);
        }

        /**
         * 设置默认的年，如 "2024"
         */
        public Builder setYear(String year) {
            // The text must be a number, or parseInt throws, and it must lie inside the wheel's
            // 30-year span. Call setYear and setMonth before setDay: setting day 31 and then month
            // 2 lowers the maximum, and the day is pulled down to February's last day.
            mYearView.setValue(Integer.parseInt(year.trim()));
            updateDayRange();
            return this;
        }

        /**
         * 设置默认的月（1-12），如 "03"
         */
        public Builder setMonth(String month) {
            mMonthView.setValue(Integer.parseInt(month.trim()));
            updateDayRange();
            return this;
        }

        /**
         * 设置默认的日，如 "07"
         */
        public Builder setDay(String day) {
            mDayView.setValue(Integer.parseInt(day.trim()));
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Lowering the maximum also pulls a day past it down, e.g. 31 becomes 30 when the
            // month wheel moves to April.
            updateDayRange();
        }

        /**
         * The day wheel ends on the last day of the chosen month, e.g. 29 for February 2024.
         */
        private void updateDayRange() {
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time fields so only year, month and day 1 are set;
            // Calendar months start at 0, so wheel value 4 becomes April and the maximum is 30.
            calendar.clear();
            calendar.set(mYearView.getValue(), mMonthView.getValue() - 1, 1);
            mDayView.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        /**
         * Neither button closes the dialog here; the listener gets the dialog to close it. The
         * month is reported 1-based.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            // With no listener, neither button does anything and the dialog stays open.
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_qd) {
                mListener.onSelected(getDialog(), mYearView.getValue(), mMonthView.getValue(), mDayView.getValue());
            } else if (view.getId() == R.id.tv_qx) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /**
         * 选择完日期后回调（月份从 1 开始）
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
