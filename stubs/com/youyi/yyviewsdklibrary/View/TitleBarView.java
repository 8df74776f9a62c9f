// Stand-in for the maker's view SDK (no registry serves it): a title bar of back, title and menu,
// the title taken from the layout's android:text or from setTitle.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {

    public interface onItemClickListener {
        void onBackClick(android.view.View view);

        void onTitleClick(android.view.View view);

        void onMenuClick(android.view.View view);
    }

    private final TextView mTitle;
    private onItemClickListener mListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#45D095"));
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        String title = a.getString(0);
        a.recycle();
        addItem("返回", 0).setOnClickListener(v -> {
            if (mListener != null) mListener.onBackClick(v);
        });
        mTitle = addItem(title, 1);
        mTitle.setOnClickListener(v -> {
            if (mListener != null) mListener.onTitleClick(v);
        });
        addItem("菜单", 0).setOnClickListener(v -> {
            if (mListener != null) mListener.onMenuClick(v);
        });
    }

    private TextView addItem(String text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 32, 16, 32);
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
}
