/** Stand-in for KingKeyboard (com.king.keyboard), not served by any registry: a plain licence-plate keyboard of Buttons added to a parent view, typing into the registered EditText that has focus. */
package com.king.keyboard;

import android.app.Activity;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys here are plain Buttons, rebuilt on every layout switch; KingKeyboard draws XML-defined
 * layouts through a KeyboardView and offers many more keyboard types and settings.
 */
public final class KingKeyboard {

    /** Licence plate, first key: the province abbreviations. */
    public static final int KEYBOARD_TYPE_LICENSE_PLATE = 1028;
    /** Licence plate, the keys after the first: letters and digits. */
    public static final int KEYBOARD_TYPE_LICENSE_PLATE_MORE = 1029;

    private static final int KEYCODE_MODE_CHANGE = -2;
    private static final int KEYCODE_CANCEL = -3;
    private static final int KEYCODE_DELETE = -5;
    private static final int KEYCODE_BACK = -102;

    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    /** Plates use no I and no O. */
    private static final String LETTERS_DIGITS = "1234567890QWERTYUPASDFGHJKLZXCVBNM";
    private static final int COLUMNS = 10;

    private final Activity mActivity;
    private final LinearLayout mKeyboardView;
    private final Map<EditText, Integer> mRegistered = new HashMap<>();
    private EditText mCurrent;
    private int mOriginalType = KEYBOARD_TYPE_LICENSE_PLATE;
    private int mKeyboardType = KEYBOARD_TYPE_LICENSE_PLATE;

    public KingKeyboard(Activity activity, ViewGroup keyboardParentView) {
        mActivity = activity;
        mKeyboardView = new LinearLayout(activity);
        mKeyboardView.setOrientation(LinearLayout.VERTICAL);
        mKeyboardView.setBackgroundColor(0xFFD1D5DB);
        mKeyboardView.setVisibility(View.GONE);
        keyboardParentView.addView(mKeyboardView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buildKeys();

        // The app replaces the fields' own focus listeners, so focus is followed on the whole tree.
        keyboardParentView.getViewTreeObserver().addOnGlobalFocusChangeListener(
                new ViewTreeObserver.OnGlobalFocusChangeListener() {
                    @Override
                    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                        if (newFocus instanceof EditText && mRegistered.containsKey(newFocus)) {
                            show((EditText) newFocus);
                        } else if (newFocus != null) {
                            hide();
                        }
                    }
                });
    }

    /** The keyboard opens instead of the system one when editText gets focus or is tapped. */
    public void register(final EditText editText, int keyboardType) {
        mRegistered.put(editText, keyboardType);
        editText.setShowSoftInputOnFocus(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(editText);
            }
        });
        if (editText.hasFocus()) {
            show(editText);
        }
    }

    public int getKeyboardType() {
        return mKeyboardType;
    }

    /** -5 deletes, -3 hides, -2 switches layout, -102 returns to the registered layout; any other code is typed as a character. */
    public void sendKey(int primaryCode) {
        switch (primaryCode) {
            case KEYCODE_CANCEL:
                hide();
                break;
            case KEYCODE_MODE_CHANGE:
                setKeyboardType(mKeyboardType == KEYBOARD_TYPE_LICENSE_PLATE
                        ? KEYBOARD_TYPE_LICENSE_PLATE_MORE : KEYBOARD_TYPE_LICENSE_PLATE);
                break;
            case KEYCODE_BACK:
                setKeyboardType(mOriginalType);
                break;
            case KEYCODE_DELETE:
                delete();
                break;
            default:
                insert(String.valueOf((char) primaryCode));
                break;
        }
    }

    private void show(EditText editText) {
        if (editText != mCurrent) {
            mCurrent = editText;
            mOriginalType = mRegistered.get(editText);
            setKeyboardType(mOriginalType);
        }
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    private void hide() {
        mKeyboardView.setVisibility(View.GONE);
    }

    private void setKeyboardType(int keyboardType) {
        if (keyboardType != mKeyboardType) {
            mKeyboardType = keyboardType;
            buildKeys();
        }
    }

    private void insert(String text) {
        if (mCurrent == null) {
            return;
        }
        Editable editable = mCurrent.getText();
        int start = Math.max(mCurrent.getSelectionStart(), 0);
        int end = Math.max(mCurrent.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    private void delete() {
        if (mCurrent == null) {
            return;
        }
        Editable editable = mCurrent.getText();
        int start = mCurrent.getSelectionStart();
        int end = mCurrent.getSelectionEnd();
        if (start < 0 || end < 0) {
            start = editable.length();
            end = start;
        }
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            editable.delete(start - 1, start);
        }
    }

    private void buildKeys() {
        mKeyboardView.removeAllViews();
        String chars = mKeyboardType == KEYBOARD_TYPE_LICENSE_PLATE ? PROVINCES : LETTERS_DIGITS;
        int count = chars.length() + 3;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(mActivity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(COLUMNS);
                mKeyboardView.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
            }
            if (i < chars.length()) {
                addKey(row, String.valueOf(chars.charAt(i)), chars.charAt(i));
            } else if (i == chars.length()) {
                addKey(row, mKeyboardType == KEYBOARD_TYPE_LICENSE_PLATE ? "ABC" : "省份", KEYCODE_MODE_CHANGE);
            } else if (i == chars.length() + 1) {
                addKey(row, "删除", KEYCODE_DELETE);
            } else {
                addKey(row, "完成", KEYCODE_CANCEL);
            }
        }
    }

    private void addKey(LinearLayout row, String label, final int code) {
        Button key = new Button(mActivity);
        key.setText(label);
        key.setAllCaps(false);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        key.setPadding(0, 0, 0, 0);
        key.setMinWidth(0);
        key.setMinimumWidth(0);
        key.setMinHeight(0);
        key.setMinimumHeight(0);
        // Keys never take focus, so the EditText keeps it while typing.
        key.setFocusable(false);
        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendKey(code);
            }
        });
        row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }
}
