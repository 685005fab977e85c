/*
 * Takes the gender, height and weight passed in by the caller, shows a suggested weight range
 * computed from the height, and lets the user pick a target weight in ChangeWeightDialog.
 * Committing builds a new UserModel for Constants.current_id with those values and the target as
 * startWt. It saves the model with type USER_TPYE_START and opens MainActivity. countWeight must
 * run before initialize, because initialize puts the range string it builds on screen.
 */
package com.brideren.loseweight.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brideren.loseweight.Constants;
import com.brideren.loseweight.R;
import com.brideren.loseweight.db.DbUserLogic;
import com.brideren.loseweight.model.UserModel;
import com.brideren.loseweight.widget.ChangeWeightDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class TargetActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout view,gd_ly;
    private TextView title;
    private Button btnCommit;
    private ImageButton btnBack;
    private String gender;
    private float ht;
    private float gt;
    /**
     * Caller tag; when it equals "userinfo", the back action returns to UserInfoActivity, and it
     * is null when the caller sets no such extra.
     */
    private String context = "";
    private TextView tvMubiao,mTextviewJianYi;
    /**
     * Target picked in the dialog; 0 means none yet, and commit refuses to save in that case.
     */
    private float mubiao = 0;
    private String jianyitizhong;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target);
        Intent intent = getIntent();
        gender = intent.getStringExtra("gender");
        // Missing extras give 0 for height and weight.
        ht = intent.getFloatExtra("height",0);
        gt = intent.getFloatExtra("weight",0);
        context = intent.getStringExtra("userinfo");
        countWeight();
        Log.i("tag",gender+ht+gt);
        initialize();
    }

    public void countWeight() {
        BigDecimal b1 = new BigDecimal(Double.toString(ht));//身高/100，换算为米
        BigDecimal b2 = new BigDecimal(Double.toString(100.0));
        // Dividing by 100 always gives a finite decimal, so this exact divide with no rounding
        // mode has a defined result.
        BigDecimal b3 = b1.divide(b2);
        BigDecimal b4 = b3.multiply(b3);//身高*身高m
        BigDecimal b5 = new BigDecimal(Double.toString(20.0));
        BigDecimal b6 = new BigDecimal(Double.toString(23.0));
        Log.i("tag", b1 + "," + b2);
        // For example, ht 170 gives 1.7, squared 2.89, and times 20.0 and 23.0 gives 57.800 and
        // 66.470. Keeping the first four characters truncates these to "57.8" and "66.4", so the
        // text is "57.8 kg - 66.4" and initialize adds the final " kg".
        jianyitizhong = String.valueOf(b4.multiply(b5)).substring(0, 4) + " kg" + " - " + String.valueOf(b4.multiply(b6)).substring(0, 4);

    }

    public void initialize() {
        view = (RelativeLayout) findViewById(R.id.actionbar);
        btnBack = (ImageButton) view.findViewById(R.id.btn_back);
        btnCommit = (Button) view.findViewById(R.id.commit);
        title = (TextView)view.findViewById(R.id.title);
        gd_ly = (RelativeLayout)findViewById(R.id.gd_ly);
        tvMubiao = (TextView)findViewById(R.id.value_mubiao);
        title.setText("目标体重");
        btnCommit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        gd_ly.setOnClickListener(this);
        mTextviewJianYi = (TextView) findViewById(R.id.jianyitizhong);
        mTextviewJianYi.setText(jianyitizhong+" kg");
    }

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
    public void onBackPressed() {
        // After the default back handling, a screen opened from user info also starts
        // UserInfoActivity and plays the page-turn transition.
        super.onBackPressed();
        if (context != null) {
            if (context.equals("userinfo")){
                startActivity(new Intent(TargetActivity.this,UserInfoActivity.class));
                finish();
                overridePendingTransition(R.anim.fanyemin,R.anim.fanyeout);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack){
            onBackPressed();
        }else if (v == btnCommit){
        // A new model is built on each commit; its weight is the one passed in, while the target
        // goes to startWt.
        UserModel userModel = new UserModel();
        userModel.user_id = Constants.current_id;
        userModel.time_since1970 = System.currentTimeMillis();
        userModel.height = ht;
        userModel.weight = gt;
        userModel.gender = gender;
            if (mubiao != 0){
                userModel.startWt = mubiao;
                userModel.type = Constants.USER_TPYE_START;
                Log.i("newUser", userModel.toString());
                DbUserLogic.saveUser(userModel);
                // MainActivity is started without finishing this screen.
                startActivity(new Intent(this,MainActivity.class));
            }else {
                Toast.makeText(this,"请输入你的目标体重",Toast.LENGTH_SHORT).show();
            }
        }else if (v == gd_ly){
            ChangeWeightDialog changeWeightDialog = new ChangeWeightDialog(this);
            changeWeightDialog.show();
            changeWeightDialog.setWeightkListener(new ChangeWeightDialog.OnWeightCListener() {
                @Override
                public void onClick(int weight, int f) {
                    // Joins the parts as text and parses them, so 55 and 0 give "55.0" and then
                    // 55.0.
                    TargetActivity.this.mubiao = Float.parseFloat(weight+"."+f);
                    tvMubiao.setText(mubiao + " kg");
                }
            });
        }
    }
}
