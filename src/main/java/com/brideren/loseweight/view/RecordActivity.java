/*
 * Shows one saved weight entry, passed in as a serialized UserModel, and lets the user edit its
 * note, weight and image, save it or delete it. Every handler works on the model read from the
 * intent. The weight dialog and the image selector write into it at once. The commit button copies
 * in the note and any new weight or image path, then saves it through DbUserLogic. Which image
 * view shows depends on ref_loca: photo shows an existing image and opens it full screen, photo1
 * is the empty slot that starts the selector, and add lets a shown image be replaced.
 */
package com.brideren.loseweight.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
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
import com.brideren.loseweight.R;
import com.brideren.loseweight.db.DbUserLogic;
import com.brideren.loseweight.model.UserModel;
import com.brideren.loseweight.widget.ChangeWeightDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class RecordActivity extends AppCompatActivity implements View.OnClickListener {
    private UserModel userModel;
    private RelativeLayout view,wt_my;
    private TextView title;
    private Button btnCommit,add;
    private ImageButton btnBack;
    private TextView mTime,mWt;
    private EditText editText;
    private ImageView photo,photo1;
    /**
     * Path of a newly picked image; it stays empty until the selector returns one, and commit only
     * copies it when non-empty.
     */
    private String ref = "";
    private static final int REQUEST_IMAGE = 2;
    private Button button;
    private ArrayList<String> mSelectPath = new ArrayList<>();
    SimpleDateFormat sdf;
    private float weight = 0;
    /**
     * Weight last chosen in the dialog; 0 means unchanged, so commit keeps the model's own weight.
     */
    private float wts = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        Intent intent = getIntent();
        // Expects the caller to put a bundle under "bundle" holding the entry under "user".
        Bundle bundle = intent.getBundleExtra("bundle");
        userModel = (UserModel)bundle.getSerializable("user");
        Log.i("log",userModel.toString());
        // Dates are shown as year-month-day, formatted from the stored millisecond time.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        mTime = (TextView) findViewById(R.id.time);
        mWt = (TextView)findViewById(R.id.weight);
        add = (Button)findViewById(R.id.add);
        wt_my = (RelativeLayout)findViewById(R.id.weight_my);
        button = (Button) findViewById(R.id.delete);
        editText = (EditText) findViewById(R.id.text);
        photo = (ImageView) findViewById(R.id.photo);
        photo1 = (ImageView) findViewById(R.id.photo1);
        view = (RelativeLayout) findViewById(R.id.actionbar);
        btnBack = (ImageButton) view.findViewById(R.id.btn_back);
        btnCommit = (Button) view.findViewById(R.id.commit);
        title = (TextView) view.findViewById(R.id.title);
        title.setText("我的日志");
        btnCommit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        if (userModel != null) {
            mTime.setText(sdf.format(userModel.time_since1970));
            mWt.setText(userModel.weight+" KG");
            editText.setText(userModel.content);
            Editable etext = editText.getText();
            // Moves the cursor after the existing note, so typing continues it.
            Selection.setSelection(etext, etext.length());
            // An empty ref_loca means there is no image, so only the empty slot photo1 is shown;
            // otherwise the stored path is loaded into photo and add is shown for replacing it.
            if (userModel.ref_loca.length() == 0){
                photo.setVisibility(View.GONE);
                photo1.setVisibility(View.VISIBLE);
            }else {
                Glide.with(this).load(userModel.ref_loca).into(photo);
                photo.setVisibility(View.VISIBLE);
                add.setVisibility(View.VISIBLE);
            }
        }
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens whatever ref_loca holds; after a new pick that is the new path, because
                // onActivityResult also writes into ref_loca.
                startActivity(new Intent(RecordActivity.this,ImageShowActivity.class).putExtra("ref",userModel.ref_loca));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the entry and closes at once, without asking and without saving any
                // unsaved edits.
                DbUserLogic.deleteUserModel(userModel);
                Toast.makeText(RecordActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        photo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean showCamera = true;
                int maxNum = 1;
                int selectedMode = 1;
                Intent intent = new Intent(RecordActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", showCamera);
                intent.putExtra("max_select_count", maxNum);
                intent.putExtra("select_count_mode", selectedMode);
                // A non-empty earlier pick is cleared before being attached, so the selector opens
                // with nothing preselected.
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    mSelectPath.clear();
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
        // Starts the same selector as photo1, here used to replace an image that is already shown.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean showCamera = true;
                int maxNum = 1;
                int selectedMode = 1;
                Intent intent = new Intent(RecordActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", showCamera);
                intent.putExtra("max_select_count", maxNum);
                intent.putExtra("select_count_mode", selectedMode);
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    mSelectPath.clear();
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });

        wt_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeWeightDialog changeWeightDialog = new ChangeWeightDialog(RecordActivity.this);
                // Splits the stored weight into whole units and tenths for the dialog; for example
                // 60.5 gives x 60 and y 605 - 600 = 5, and digits past the first decimal are
                // dropped.
                int x = (int) userModel.weight;
                int y = ((int) (userModel.weight * 10f) - x * 10);
                changeWeightDialog.setWeight(x,y);
                changeWeightDialog.show();
                changeWeightDialog.setWeightkListener(new ChangeWeightDialog.OnWeightCListener() {
                    @Override
                    public void onClick(int weight, int f) {
                        // The new weight goes into the model at once but reaches the database only
                        // when commit is pressed.
                        mWt.setText(weight+"."+f+" KG");
                        wts = Float.parseFloat(weight + "." + f);
                        userModel.weight = wts;
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack){
            onBackPressed();
        }else if (v == btnCommit){
            // The note is always copied, while ref and wts are copied only when set, so an
            // untouched field keeps the model's own value.
            userModel.content = editText.getText().toString();
            if (ref.length() != 0){
                userModel.ref_loca = ref;
            }
            if (wts!=0) {
                userModel.weight = wts;
            }
            DbUserLogic.saveUser(userModel);
            // Saves without closing, so further edits can be committed again.
            Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            for (String p : mSelectPath) {
                ref = p;
                // Writes the path into the model at once, so tapping photo shows the new image
                // even before commit; the empty slot is then swapped for the image and the add
                // button.
                userModel.ref_loca = ref;
                Glide.with(this).load(p).placeholder(R.drawable.loading).into(photo);
                photo1.setVisibility(View.GONE);
                photo.setVisibility(View.VISIBLE);
                add.setVisibility(View.VISIBLE);
            }
        }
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
}
