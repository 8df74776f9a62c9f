/*
 * Shows every stored time range in a list with its colour and start and end times, and lets the
 * user add, edit or delete entries. The list is rebuilt from TimeBeanSqlUtil in each onResume, so
 * changes saved in ScreenTimeAddActivity appear on return. The title-bar menu opens that screen
 * with no ID for a new entry, each row's edit icon passes its "timeID", and the delete icon
 * removes the record from storage and the row from the shown list.
 */
package com.velmetia.kytimescreen.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmetia.kytimescreen.Bean.TimeBean;
import com.velmetia.kytimescreen.Bean.TimeBeanSqlUtil;
import com.velmetia.kytimescreen.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.List;

public class ScreenTimeListActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    LinearLayout mIdEmpty;
    ListView     mIdListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_tt_time_list);
        initView();
        init();
    }

    private void init() {
        // 添加设置导航栏的点击监听
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View v) {
                addTime();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }
        });


    }

    /**
     * Shared by the add and edit paths; each click builds a new Intent into it before starting the
     * screen.
     */
    private Intent mIntent;

    private void addTime() {
        mIntent = new Intent(ScreenTimeListActivity.this, ScreenTimeAddActivity.class);
        startActivity(mIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, is what refreshes the list after an add or edit screen
        // finishes.
        showListView();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdListview = findViewById(R.id.id_listview);
    }

    private void showListView() {
        List<TimeBean> all = TimeBeanSqlUtil.getInstance().searchAll();
        // With zero records only the empty placeholder is made visible; otherwise a new adapter is
        // built over the fresh list each time.
        if (all.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
            mIdListview.setAdapter(new MyAdapter(all));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter over the very list loaded in showListView; deletes shrink that same list in place.
     */
    private class MyAdapter extends BaseAdapter {
        private List<TimeBean> mList;

        public MyAdapter(List<TimeBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated for every call and convertView is not reused.
            View view = View.inflate(ScreenTimeListActivity.this, R.layout.sc_item_time, null);
            ImageView imgColor = view.findViewById(R.id.img_color);
            TextView idTimeStart = view.findViewById(R.id.id_time_start);
            TextView idTimeEnd = view.findViewById(R.id.id_time_end);
            ImageView idEdit = view.findViewById(R.id.id_edit);
            ImageView idDel = view.findViewById(R.id.id_del);

            final TimeBean timeBean = mList.get(position);
            imgColor.setColorFilter(Color.parseColor(timeBean.getColor()));
            idTimeStart.setText("开始时间：" + timeBean.getTimeStart());
            idTimeEnd.setText("结束时间：" + timeBean.getTimeEnd());


            idEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(ScreenTimeListActivity.this, ScreenTimeAddActivity.class);
                    mIntent.putExtra("timeID", timeBean.getTimeID());
                    startActivity(mIntent);
                }
            });
            idDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //在数据库里面删除
                    TimeBeanSqlUtil.getInstance().delByID(timeBean.getTimeID());
                    //显示界面需要移除一条
                    mList.remove(position);
                    // Without this the ListView would keep showing the removed row; the redraw
                    // also re-binds each row, so the position captured by later delete clicks
                    // matches the shrunken list.
                    notifyDataSetChanged();
                    // The placeholder appears once the last row is deleted, since showListView is
                    // not called here.
                    mIdEmpty.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
                }
            });
            return view;
        }
    }

}
