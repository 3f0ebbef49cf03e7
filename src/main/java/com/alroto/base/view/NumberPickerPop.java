/*
 * Shows a full-screen, dimmed popup with a wheel picker over either a given list of strings or the
 * integers from min to max, and reports the chosen entry. Both constructors inflate the same
 * layout, load the values with wrapping off, set the starting index and then call init, which sets
 * up the window and its handlers. Cancel and a touch above the panel only close the popup. The
 * confirm button closes it and passes the shown text and its index to the listener.
 */
package com.alroto.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alroto.base.R;

import java.util.ArrayList;
import java.util.List;

public class NumberPickerPop extends PopupWindow {
    private View mMenuView;
    private NumberPickerView picker;
    private selectListener selectListener;
    /**
     * Labels shown by the picker; picker index i shows arr[i], and that index is what the listener
     * receives as position.
     */
    private String[] arr;

    public void setSelectListener(NumberPickerPop.selectListener selectListener) {
        this.selectListener = selectListener;
    }

    public NumberPickerPop(Activity context, String[] arr) {
        super(context);
        this.arr = arr;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.number_picker, null);
        picker = (NumberPickerView) mMenuView.findViewById(R.id.picker);
        // With wrapping off the wheel stops at the first and last entry instead of cycling.
        picker.setWrapSelectorWheel(false);
        picker.refreshByNewDisplayedValues(arr);
        // The list-based popup always opens on its first entry.
        picker.setValue(0);
        init();
    }
    public NumberPickerPop(Activity context,int max,int min,int selected) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.number_picker, null);
        picker = (NumberPickerView) mMenuView.findViewById(R.id.picker);
        picker.setWrapSelectorWheel(false);
        List<String> list=new ArrayList<String>(){};
        // Runs max-min+1 times so both ends are included; min=8, max=10 gives "8","9","10", and
        // max below min gives no entries.
        for (int i=0;i<max-min+1;i++){
            list.add(""+(min+i));
        }
        arr = list.toArray(new String[max-min]);
        picker.refreshByNewDisplayedValues(arr);
        // selected is taken as a 1-based position; with min=1 and max=5, selected=3 selects index 2,
        // shown as "3".
        picker.setValue(selected-1);
        init();
    }
    /**
     * Must run after mMenuView and picker are set, since the handlers it installs use both.
     */
    private void init() {
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The content fills the screen, so the area above the top of pop_layout is the
                // dimmed backdrop; lifting a finger there closes the popup.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true also consumes ACTION_DOWN, which Android requires before it
                // delivers the later ACTION_UP to this listener.
                return true;
            }
        });
        mMenuView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mMenuView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // setSelectListener must have been called first; the popup closes before the
                // listener runs with the current text and index.
                selectListener.selected(picker.getContentByCurrValue(), picker.getValue());
            }
        });
    }

    public interface selectListener {
        /**
         * text receives the displayed text and position the picker index.
         */
        public void selected(String text, int position);
    }
}
