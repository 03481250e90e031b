/*
 * Builds a bottom menu that spans the screen width, with tappable text rows stacked above a cancel
 * row. builder() must run first, because it creates the Dialog and the row container that every
 * other method uses. Each addSheetItem call appends one row and numbers it by how many rows came
 * before it. Tapping a row or cancel runs its listener and then closes the menu, and show()
 * displays whatever rows were added.
 */
package com.calnedex.guannan.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedex.guannan.R;

/**
 * 底部弹出的选项菜单：逐项 addSheetItem，下方是“取消”
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout lLayoutContent;
    private TextView txtCancel;
    private int itemCount;

    /** 选项文字的颜色 */
    public enum SheetItemColor {
        Blue(R.color.web_sheet_blue), Black(R.color.text_dark);

        private final int colorRes;

        SheetItemColor(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    public interface OnSheetItemClickListener {
        /** which 为选项的序号，从 1 起 */
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        // Setting the minimum width to the screen width in pixels stretches the menu edge to edge,
        // even though the dialog window would otherwise wrap its content.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        lLayoutContent = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txtCancel = (TextView) view.findViewById(R.id.txt_cancel);
        // This default cancel action only closes the menu, and setOnClickListener later replaces
        // it.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.DialogAlert);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Pinning the window to the bottom-left with x and y at 0 puts the full-width sheet
            // flush against the bottom edge.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 添加一项，点击后关闭菜单并回调
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // Pre-incrementing makes the first row 1, the second 2, and so on. The value is copied
        // into a final so each row's click reports its own number, not the count at tap time.
        final int index = ++itemCount;
        TextView textView = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.view_actionsheet_item, lLayoutContent, false);
        textView.setText(strItem);
        // A null color falls back to Blue.
        textView.setTextColor(ContextCompat.getColor(context,
                (color == null ? SheetItemColor.Blue : color).colorRes));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(index);
                }
                // The listener runs before the dismiss, so it still sees the dialog open.
                dialog.dismiss();
            }
        });
        lLayoutContent.addView(textView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * “取消”的点击监听，点击后菜单也会关闭
     */
    public void setOnClickListener(final View.OnClickListener listener) {
        // This replaces the dismiss-only listener set in builder(), but it keeps the dismiss, so
        // cancel still closes the menu even when listener is null.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
