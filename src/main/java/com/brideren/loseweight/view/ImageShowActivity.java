/*
 * Loads the image named by the "ref" extra with Glide into the layout's single ImageView. The
 * loading drawable shows until the load finishes, and each resume and pause is reported to
 * MobclickAgent.
 */
package com.brideren.loseweight.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.brideren.loseweight.R;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the image at the "ref" extra full size.
 */
public class ImageShowActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        Glide.with(this).load(getIntent().getStringExtra("ref")).placeholder(R.drawable.loading).into(imageView);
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
