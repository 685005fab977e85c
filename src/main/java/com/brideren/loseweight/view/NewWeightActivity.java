/*
 * Collects one new weight entry: a weight picked in ChangeWeightDialog, a note typed into the text
 * field and optionally one image chosen in MultiImageSelectorActivity. It then saves them as a
 * UserModel through DbUserLogic and closes the screen. The picked weight and image path are held
 * in the weight and ref fields between clicks, and the commit branch reads both. The dialog and
 * the selector must therefore report back before commit for their values to be stored. onClick
 * picks its action by which view was clicked, and onActivityResult receives the selector's reply
 * under REQUEST_IMAGE.
 */
package com.brideren.loseweight.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brideren.loseweight.Constants;
import com.brideren.loseweight.R;
import com.brideren.loseweight.db.DbUserLogic;
import com.brideren.loseweight.model.UserModel;
import com.brideren.loseweight.widget.ChangeWeightDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class NewWeightActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout view, wt_ly;
    private Calendar c = Calendar.getInstance();
    private TextView title;
    private TextView mTime, tvWeight;
    private EditText editText;
    private ImageView photo;
    private Button btnCommit;
    private ImageButton btnBack;
    /**
     * Request code that onActivityResult matches to recognise the image selector's reply.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Paths last returned by the selector; when non-empty they are sent back to the selector as
     * its preselected list.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Path of the chosen image; it stays empty when no image was picked and is stored as ref_loca
     * as it is.
     */
    private String ref = "";
    /**
     * Weight reported by the dialog; 0 means nothing was picked yet, and the commit branch refuses
     * to save in that case.
     */
    private float weight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_weight);
        init();
    }

    /**
     * Activity 生命周期
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause, so the analytics session covers only the time this
        // screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //初始化方法
    public void init() {
        // Used only for the date shown on screen; the stored time is read from the clock at
        // commit.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        editText = (EditText) findViewById(R.id.text);
        view = (RelativeLayout) findViewById(R.id.actionbar);
        btnBack = (ImageButton) view.findViewById(R.id.btn_back);
        btnCommit = (Button) view.findViewById(R.id.commit);
        wt_ly = (RelativeLayout) findViewById(R.id.wt);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        // Tapping the weight row opens the weight dialog in onClick.
        wt_ly.setOnClickListener(this);
        title = (TextView) view.findViewById(R.id.title);
        title.setText("编辑新的记录");
        photo = (ImageView) findViewById(R.id.photo);
        mTime = (TextView) findViewById(R.id.time);
        photo.setOnClickListener(this);
        mTime.setText(sdf.format(new Date()));
        btnCommit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    //一个监听方法
    @Override
    public void onClick(View v) {
        if (v == photo) {
            setPhoto();
        } else if (v == btnBack) {
            onBackPressed();
        } else if (v == btnCommit) {
            // Formats today as yyyyMMdd and parses it as a long, so the id is eight digits of
            // year, month and day, and every entry committed on the same day gets the same
            // user_id.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            long id = Long.parseLong(sdf.format(System.currentTimeMillis()));
            Log.i("tag", "" + id);
            UserModel userModel = new UserModel();
            userModel.user_id = id;
            userModel.time_since1970 = System.currentTimeMillis();
            // A zero weight means the dialog never reported, so a toast asks for the weight and
            // the screen stays open with its input kept.
            if (weight != 0) {
                userModel.weight= weight;
                userModel.type = Constants.USER_TPYE_NORMAL;
                userModel.content = editText.getText().toString();
                userModel.ref_loca = ref;
                DbUserLogic.saveUser(userModel);
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "你输入你的体重", Toast.LENGTH_SHORT).show();
            }
        } else if (v == wt_ly) {
            ChangeWeightDialog changeWeightDialog = new ChangeWeightDialog(this);
            changeWeightDialog.show();
            // The listener is attached after show(); the weight only changes when the dialog calls
            // back.
            changeWeightDialog.setWeightkListener(new ChangeWeightDialog.OnWeightCListener() {
                @Override
                public void onClick(int weight, int f) {
                    // Joins the whole and fractional parts as text and parses them, so weight 65
                    // and f 3 become "65.3" and then 65.3.
                    NewWeightActivity.this.weight = Float.parseFloat(weight + "." + f);
                    tvWeight.setText(String.valueOf(NewWeightActivity.this.weight));
                }
            });
        }
    }

    //相机方法
    public void setPhoto() {
        boolean showCamera = true;
        int maxNum = 1;
        int selectedMode = 1;
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("max_select_count", maxNum);
        intent.putExtra("select_count_mode", selectedMode);
        // Passes the earlier pick as the default selection, so reopening the selector shows it
        // already selected.
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * 刷新图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or a cancelled selector leave ref and the image view unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            // With max_select_count 1 the list holds one path; if several came back, each would be
            // loaded into the same view and the last would end up in ref.
            for (String p : mSelectPath) {
                ref = p;
                Glide.with(this).load(p).placeholder(R.drawable.loading).into(photo);
            }
        }
    }
}
