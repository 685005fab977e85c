/*
 * Shows a grid of ten built-in background images and lets the user mark one as the background of
 * the record for Constants.current_id. PhotoAdapter loads that record from DbUserLogic when it is
 * built. It labels each cell by comparing the record's defBg with the cell's drawable id. On a
 * pick it writes the new id back to the record, saves it and redraws the grid so the labels move.
 */
package com.brideren.loseweight.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brideren.loseweight.Constants;
import com.brideren.loseweight.R;
import com.brideren.loseweight.db.DbUserLogic;
import com.brideren.loseweight.model.UserModel;
import com.umeng.analytics.MobclickAgent;

public class PhotoActivity extends AppCompatActivity implements View.OnClickListener{
    private RelativeLayout view;
    private TextView title;
    private Button btnCommit;
    private ImageButton btnBack;
    private GridView gridView;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__internet_photo);
        view = (RelativeLayout) findViewById(R.id.actionbar);
        btnBack = (ImageButton) view.findViewById(R.id.btn_back);
        btnCommit = (Button) view.findViewById(R.id.commit);
        title = (TextView) view.findViewById(R.id.title);
        title.setText("系统背景");
        // Hidden because a pick in the grid is saved as soon as it is made.
        btnCommit.setVisibility(View.GONE);
        btnBack.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new PhotoAdapter(this);
        gridView.setAdapter(adapter);
    }
    /**
     * Activity 生命周期
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack){
            onBackPressed();
        }
    }

    /**
     * Lets other code redraw the grid; a redraw re-labels the cells from the adapter's in-memory
     * userModel and does not re-read the database.
     */
    public void notifyData(){
        adapter.notifyDataSetChanged();
    }

    private static class PhotoAdapter extends BaseAdapter{
        private Context mContext;
        private LayoutInflater inflater;
        /**
         * Record whose defBg marks the current background; every cell's click handler shares it,
         * so a pick made in one cell is seen by all the others on the next redraw.
         */
        private UserModel userModel;
        /**
         * Drawable ids in grid order; a cell's position indexes this array, and the id itself is
         * the value stored in defBg.
         */
        private int[] items ={
                R.drawable.weight1,R.drawable.weight2,R.drawable.weight3,R.drawable.weight4,R.drawable.weight5,
                R.drawable.weight6,R.drawable.weight7,R.drawable.weight8,R.drawable.weight9,R.drawable.weight10,
        };
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public PhotoAdapter(Context context){
            mContext = context;
            userModel = DbUserLogic.getUserById(Constants.current_id);
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // An array length is never negative, so this always returns items.length, which is
            // ten.
            return items.length > 0 ? items.length : 0;
        }

        /**
         * Re-reads the record, so later redraws compare against the stored defBg rather than the
         * copy loaded at construction.
         */
        public void setData(){
            userModel = DbUserLogic.getUserById(Constants.current_id);
        }
        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so every cell's
            // label, color and listener are set again below.
            convertView = inflater.inflate(R.layout.item_image,null);
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
            final Button button = (Button) convertView.findViewById(R.id.button);
            final int imageResId = items[position];
            // When defBg equals one of these ids, exactly one cell shows the current label; if it
            // matches none, every cell offers selection.
            if (userModel.defBg == imageResId){
                button.setText("当前");
                button.setBackgroundColor(Color.parseColor("#DC143C"));
            }else {
                button.setBackgroundColor(Color.parseColor("#fa6d3f"));
                button.setText("选择");
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current cell does nothing. Otherwise the id is stored and saved,
                    // and the redraw turns the old current cell back into a choice and labels this
                    // one current.
                    if (userModel.defBg != imageResId) {
                        userModel.defBg = imageResId;
                        // This color shows only until the redraw repaints the cell with the
                        // current-cell color.
                        button.setBackgroundColor(Color.parseColor("#f4653f"));
                        DbUserLogic.saveUser(userModel);
                        notifyDataSetChanged();
                    }
                }
            });
            Glide.with(mContext)
                    .load(imageResId)
                    .into(imageView);
            return convertView;
        }
    }
}
