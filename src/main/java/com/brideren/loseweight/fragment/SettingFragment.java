/*
 * Shows and edits the gender, height and starting weight stored in the record at
 * Constants.current_id, and can wipe all start-type and normal-type records. Each row opens a
 * dialog whose callback re-reads the record, changes one field and sets time_since1970 to the
 * current time. It then saves the record and calls init to redisplay. init also runs on every
 * resume. The delete row opens WelcomeActivity and finishes the host activity.
 */
package com.brideren.loseweight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brideren.loseweight.Constants;
import com.brideren.loseweight.R;
import com.brideren.loseweight.db.DbUserLogic;
import com.brideren.loseweight.model.UserModel;
import com.brideren.loseweight.view.WelcomeActivity;
import com.brideren.loseweight.widget.ChangeGenderDialog;
import com.brideren.loseweight.widget.ChangeHeightDialog;
import com.brideren.loseweight.widget.ChangeSureDialog;
import com.brideren.loseweight.widget.ChangeWeightDialog;

public class SettingFragment extends BaseFragment {
    private TextView mGender;
    private TextView mHerght;
    private TextView mWeight;
    private UserModel userModel;
    private View frameLayout;
    private RelativeLayout mLy_wt,mLy_delete,mLy_ht,mLy_gd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, null);
        frameLayout = view.findViewById(R.id.ly);
        mGender = (TextView) view.findViewById(R.id.value_gender);
        mHerght = (TextView) view.findViewById(R.id.value_height);
        mWeight = (TextView) view.findViewById(R.id.value_wt);
        mLy_wt = (RelativeLayout) view.findViewById(R.id.setting_ly_wt);
        mLy_delete = (RelativeLayout) view.findViewById(R.id.my_ly_delete);
        mLy_ht = (RelativeLayout) view.findViewById(R.id.ht_ly);
        mLy_gd = (RelativeLayout) view.findViewById(R.id.gd_ly);
        // A tap on the page background closes the shared left menu.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.mLeftMenu.closeMenu();
            }
        });
        // init runs before the listeners are attached, so userModel is non-null by the time any
        // row can be tapped.
        init();
        listener();
        return view;
    }

    public void init(){
        // Without the record with id 95 the values of an empty record are shown. The dialog
        // callbacks re-read it and skip saving when it is absent.
        userModel = DbUserLogic.getUserById(Constants.current_id);
        if (userModel == null){
            // An empty model lets the text setup below and the dialog presets work when no record
            // is stored.
            userModel = new UserModel();
        }
        mGender.setText(userModel.gender);
        // The numbers are printed with their fractional part, so a height of 170 shows as "170.0
        // cm".
        mHerght.setText(userModel.height + " cm");
        mWeight.setText(userModel.startWt + " kg");

    }
    public void listener(){
        mLy_wt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeWeightDialog changeWeightDialog = new ChangeWeightDialog(getActivity());
                // Splits the weight into whole kilos and one decimal digit for the dialog. For
                // 65.5, w = 65 and f = (int) 655.0 - 650 = 5; any further decimals are dropped.
                int w = (int) userModel.startWt;
                int f = (int) (userModel.startWt * 10) - w * 10;
                changeWeightDialog.setWeight(w, f);
                changeWeightDialog.show();
                changeWeightDialog.setWeightkListener(new ChangeWeightDialog.OnWeightCListener() {
                    @Override
                    public void onClick(int weight, int f) {
                        UserModel user = DbUserLogic.getUserById(Constants.current_id);
                        if (user != null){
                            user.time_since1970 = System.currentTimeMillis();
                            // The two dialog values are joined as text and parsed, so 65 and 5
                            // become "65.5" and then 65.5.
                            float wt = Float.parseFloat(weight+"."+f);
                            user.startWt = wt;
                            DbUserLogic.saveUser(user);
                        }
                        // Redrawing from the database shows what was actually saved; with no
                        // stored record, the empty values remain.
                        init();
                    }
                });

            }
        });
        mLy_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeSureDialog changeSureDialog = new ChangeSureDialog(getActivity());
                changeSureDialog.show();
                changeSureDialog.setSureListener(new ChangeSureDialog.OnSureListener() {
                    @Override
                    public void onClick() {
                        // Both record types are removed before leaving, so WelcomeActivity starts
                        // with no start-type or normal-type records.
                        DbUserLogic.deleteUserByType(Constants.USER_TPYE_START);
                        DbUserLogic.deleteUserByType(Constants.USER_TPYE_NORMAL);
                        Toast.makeText(getContext(),"删除成功",Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getActivity(), WelcomeActivity.class));
                        getActivity().finish();
                        // Called right after finish so the hyperspace animations replace the
                        // default transition for leaving this screen.
                        getActivity().overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out);
                    }
                });
            }
        });
        mLy_gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeGenderDialog changeGenderDialog = new ChangeGenderDialog(getActivity());
                // The dialog opens preset to the gender currently shown.
                changeGenderDialog.setGender(userModel.gender);
                changeGenderDialog.show();
                changeGenderDialog.setGenderListener(new ChangeGenderDialog.OnGenderCListener() {
                    @Override
                    public void onClick(String Gender) {
                        UserModel user = DbUserLogic.getUserById(Constants.current_id);
                        if (user != null){
                            user.time_since1970 = System.currentTimeMillis();
                            user.gender = Gender;
                            DbUserLogic.saveUser(user);
                        }
                        init();
                    }
                });
            }
        });
        mLy_ht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeHeightDialog changeHeightDialog = new ChangeHeightDialog(getActivity());
                // The dialog opens preset to the height currently shown.
                changeHeightDialog.setHeight(userModel.height);
                changeHeightDialog.show();
                changeHeightDialog.setHeightListener(new ChangeHeightDialog.OnHeightCListener() {

                    @Override
                    public void onClick(float height) {
                        UserModel user = DbUserLogic.getUserById(Constants.current_id);
                        if (user != null){
                            user.time_since1970 = System.currentTimeMillis();
                            user.height = height;
                            DbUserLogic.saveUser(user);
                        }
                        init();
                    }
                });
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on resume picks up changes made to the record while the fragment was hidden.
        init();
    }

}
