/*
 * Bottom-anchored dialog with six NumberPicker wheels for date and time, opened on the current
 * moment. Builder wires the views in its constructor. Through onValueChange it keeps the day
 * wheel's maximum in line with the chosen year and month, and it reports through OnListener when
 * either button is pressed. setTitle and setListener return the builder so calls can be chained.
 */
package com.nordevex.ysproject.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;

import java.util.Calendar;

/**
 *    desc   : 日期时间选择对话框（年、月、日、时、分、秒）
 */
public final class DateTimeDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements NumberPicker.OnValueChangeListener {

        private final TextView mTitleView;
        private final NumberPicker mYearView;
        private final NumberPicker mMonthView;
        private final NumberPicker mDayView;
        private final NumberPicker mHourView;
        private final NumberPicker mMinuteView;
        private final NumberPicker mSecondView;
        private final AppCompatTextView tv_qx;
        private final AppCompatTextView tv_qd;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.date_time_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            mTitleView = findViewById(R.id.tv_date_time_title);
            mYearView = findViewById(R.id.np_date_year);
            mMonthView = findViewById(R.id.np_date_month);
            mDayView = findViewById(R.id.np_date_day);
            mHourView = findViewById(R.id.np_time_hour);
            mMinuteView = findViewById(R.id.np_time_minute);
            mSecondView = findViewById(R.id.np_time_second);
            tv_qx = findViewById(R.id.tv_qx);
            tv_qd = findViewById(R.id.tv_qd);
            // Both buttons send their clicks to this builder's onClick.
            tv_qx.setOnClickListener(this);
            tv_qd.setOnClickListener(this);

            // Opens on the current time; the year wheel covers 30 years either side of it.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            mYearView.setMinValue(year - 30);
            mYearView.setMaxValue(year + 30);
            mYearView.setValue(year);
            mMonthView.setMinValue(1);
            mMonthView.setMaxValue(12);
            // Calendar months start at 0 and the wheel starts at 1, hence the +1.
            mMonthView.setValue(calendar.get(Calendar.MONTH) + 1);
            mDayView.setMinValue(1);
            // The day range is set before the day value because NumberPicker clamps setValue to
            // its range; an unset maximum would clamp today's day.
            updateDayRange();
            mDayView.setValue(calendar.get(Calendar.DAY_OF_MONTH));
            mHourView.setMinValue(0);
            mHourView.setMaxValue(23);
            mHourView.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            mMinuteView.setMinValue(0);
            mMinuteView.setMaxValue(59);
            mMinuteView.setValue(calendar.get(Calendar.MINUTE));
            mSecondView.setMinValue(0);
            mSecondView.setMaxValue(59);
            mSecondView.setValue(calendar.get(Calendar.SECOND));

            // Only the year and month wheels change the number of days, so only they get the
            // listener.
            mYearView.setOnValueChangedListener(this);
            mMonthView.setOnValueChangedListener(this);
        }

        public Builder setTitle(CharSequence title) {
            mTitleView.setText(title);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            updateDayRange();
        }

        /**
         * The day wheel ends on the last day of the chosen month, e.g. 29 for February 2024.
         */
        private void updateDayRange() {
            Calendar calendar = Calendar.getInstance();
            // clear() resets every field so that only the year, the month and day 1 count.
            calendar.clear();
            // Subtracting 1 turns the wheel's 1-based month back into Calendar's 0-based month.
            calendar.set(mYearView.getValue(), mMonthView.getValue() - 1, 1);
            // Lowering the maximum pulls the day down with it: day 31 becomes 30 when April is
            // chosen.
            mDayView.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        /**
         * Both buttons close the dialog first and then report, so the listener may open the next
         * picker straight away. The month is reported 1-based.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            // The dialog is dismissed on either button, even when no listener is set.
            dismiss();
            if (mListener == null) {
                return;
            }
            // The view id tells confirm (tv_qd) from cancel (tv_qx). Confirm reports all six wheel
            // values.
            if (view.getId() == R.id.tv_qd) {
                mListener.onSelected(getDialog(), mYearView.getValue(), mMonthView.getValue(), mDayView.getValue(),
                        mHourView.getValue(), mMinuteView.getValue(), mSecondView.getValue());
            } else if (view.getId() == R.id.tv_qx) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /**
         * 选择完日期时间后回调（月份从 1 开始）
         */
        void onSelected(BaseDialog dialog, int year, int month, int day, int hour, int minute, int second);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
