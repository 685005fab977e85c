/*
 * Collects the first-run profile. A UserInfoAdapter shows three rows for gender, height and
 * weight, and a tap opens the matching dialog. The dialog's confirm callback updates both the
 * activity field and the row text, then redraws the list. Commit sends the three values as extras
 * to TargetActivity and finishes this activity, so it is no longer in the back stack.
 */
package com.brideren.loseweight.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideren.loseweight.R;
import com.brideren.loseweight.adapter.UserInfoAdapter;
import com.brideren.loseweight.widget.ChangeGenderDialog;
import com.brideren.loseweight.widget.ChangeHeightDialog;
import com.brideren.loseweight.widget.ChangeWeightDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Asks for gender, height and weight, one row each; commit hands them on to TargetActivity.
 */
public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout view;
    private TextView title;
    private Button btnCommit;
    private ImageButton btnBack;
    private ListView listView;
    private UserInfoAdapter adapter;
    private UserInfoAdapter.InfoMenuItem mGenderItem, mHeightItem, mWeightItem;
    /**
     * Defaults shown in the rows and preset in the dialogs until the user confirms a change: 男,
     * 170 cm and 60 kg.
     */
    private String gender = "男";
    private float height = 170;
    private float weight = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        view = (RelativeLayout) findViewById(R.id.actionbar);
        btnBack = (ImageButton) view.findViewById(R.id.btn_back);
        btnCommit = (Button) view.findViewById(R.id.commit);
        title = (TextView) view.findViewById(R.id.title);
        title.setText("个人信息");
        btnCommit.setText("下一步");
        btnCommit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new UserInfoAdapter(this, R.layout.layout_user_info_item);
        // The item references are kept so the click handler can tell rows apart by identity, and
        // so the callbacks can change a row's text in place.
        mGenderItem = adapter.createNormalMenu("性别", gender);
        // Float concatenation gives "170.0 cm" here, and confirmed heights show the same way.
        mHeightItem = adapter.createNormalMenu("身高", height + " cm");
        mWeightItem = adapter.createNormalMenu("体重", weight + " kg");
        adapter.addMenu(mGenderItem);
        adapter.addMenu(mHeightItem);
        adapter.addMenu(mWeightItem);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfoAdapter.InfoMenuItem item = adapter.getItem(position);
                if (item == mGenderItem) {
                    changeGender();
                } else if (item == mHeightItem) {
                    changeHeight();
                } else {
                    changeWeight();
                }
            }
        });
    }

    private void changeGender() {
        ChangeGenderDialog changeGenderDialog = new ChangeGenderDialog(this);
        // Presets the dialog to the current value; any value other than 女 checks the male button.
        changeGenderDialog.setGender(gender);
        changeGenderDialog.show();
        // The listener may be set after show, because the dialog reads it only when 确定 is clicked.
        changeGenderDialog.setGenderListener(new ChangeGenderDialog.OnGenderCListener() {
            @Override
            public void onClick(String gender) {
                UserInfoActivity.this.gender = gender;
                mGenderItem.value = gender;
                // The item's value changed in place, so the list needs notifyDataSetChanged before
                // the row redraws.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void changeHeight() {
        ChangeHeightDialog changeHeightDialog = new ChangeHeightDialog(this);
        changeHeightDialog.setHeight(height);
        changeHeightDialog.show();
        changeHeightDialog.setHeightListener(new ChangeHeightDialog.OnHeightCListener() {
            @Override
            public void onClick(float height) {
                UserInfoActivity.this.height = height;
                mHeightItem.value = height + " cm";
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void changeWeight() {
        ChangeWeightDialog changeWeightDialog = new ChangeWeightDialog(this);
        // Splits the weight into whole kilograms and one tenth digit. For 60.5, w is 60 and (int)
        // 605.0 - 600 gives 5.
        int w = (int) weight;
        changeWeightDialog.setWeight(w, (int) (weight * 10) - w * 10);
        changeWeightDialog.show();
        changeWeightDialog.setWeightkListener(new ChangeWeightDialog.OnWeightCListener() {
            @Override
            public void onClick(int weight, int f) {
                // Joins the two picker values as text and parses the result, so 65 and 3 give
                // 65.3. The picker keeps f to a single digit from 0 to 9, so the joined text is
                // always one decimal place.
                UserInfoActivity.this.weight = Float.parseFloat(weight + "." + f);
                mWeightItem.value = UserInfoActivity.this.weight + " kg";
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            onBackPressed();
        } else if (v == btnCommit) {
            // The extras carry gender as a String and height and weight as floats, under the keys
            // TargetActivity reads.
            Intent intent = new Intent(this, TargetActivity.class);
            intent.putExtra("gender", gender);
            intent.putExtra("height", height);
            intent.putExtra("weight", weight);
            intent.putExtra("userinfo", "userinfo");
            startActivity(intent);
            finish();
            // Called after startActivity and finish, this applies the slide-left animation to the
            // switch.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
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
}
