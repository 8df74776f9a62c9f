// Stand-in for the maker's view SDK (no registry serves it): a row of the layout's android:text and
// a switch. setChecked stays silent; only a user's tap on the switch calls onChecked.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class MyNameDetailView extends LinearLayout {

    public interface onItemClickListener {
        void onItemClick(android.view.View view);

        void onChecked(boolean isChecked);
    }

    private final Switch mSwitch;
    private onItemClickListener mListener;

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(32, 32, 32, 32);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView name = new TextView(context);
        name.setText(a.getString(0));
        name.setTextSize(16);
        a.recycle();
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSwitch = new Switch(context);
        addView(mSwitch);
        setOnClickListener(v -> {
            if (mListener != null) mListener.onItemClick(v);
        });
        mSwitch.setOnClickListener(v -> {
            if (mListener != null) mListener.onChecked(mSwitch.isChecked());
        });
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
}
