package com.brideren.loseweight.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brideren.loseweight.Constants;
import com.brideren.loseweight.db.DbUserLogic;
import com.brideren.loseweight.model.UserModel;

import java.util.List;

/**
 * The launcher: with a saved target (a type 1 record) it opens MainActivity, else UserInfoActivity
 * to enter the profile first.
 */
public class WelcomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<UserModel> users = DbUserLogic.getUserByType(Constants.USER_TPYE_START);
        if (users != null && users.size() > 0) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, UserInfoActivity.class));
        }
        finish();
    }
}
