/*
 * Wraps NumberPicker so its selectable range is always the index range of a string array.
 */
package com.alroto.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 滚轮选择器：按一组文字显示，value 为文字的下标（从0开始）
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 只滚动选择，点击不弹出软键盘编辑
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * 换成新的一组显示文字，取值范围变为 0 ~ values.length-1
     */
    public void refreshByNewDisplayedValues(String[] values) {
        // Clearing the old labels first keeps NumberPicker from checking or drawing the old array
        // against the changing range in between; values needs at least one entry.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
    }

    /**
     * 当前选中的文字
     */
    public String getContentByCurrValue() {
        String[] values = getDisplayedValues();
        // Without labels, the raw number is returned. With labels, value minus min indexes the
        // array, which after a refresh is just the value.
        return values == null ? String.valueOf(getValue()) : values[getValue() - getMinValue()];
    }
}
