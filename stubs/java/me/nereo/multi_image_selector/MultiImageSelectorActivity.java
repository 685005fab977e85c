/*
 * Stand-in for the multi-image-selector library's picker (not served by any registry), written
 * for this project: it lists the image files in the device's Pictures and DCIM folders and returns
 * the chosen paths. Its screen is built in code.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Tapping an image selects or unselects it; past "max_select_count" the earliest choice is
 * dropped. With a count of 1 a tap returns at once, otherwise 完成 returns the selection. It is
 * sent back in the "select_result" string-list extra with RESULT_OK; back gives RESULT_CANCELED.
 */
public class MultiImageSelectorActivity extends Activity {
    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    private static final String EXTRA_RESULT = "select_result";

    private final ArrayList<String> images = new ArrayList<String>();
    private ArrayList<String> selected;
    private int maxCount;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> defaults = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        selected = defaults == null ? new ArrayList<String>() : new ArrayList<String>(defaults);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        layout.addView(done);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, images));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (selected.remove(path)) {
                    showChecked();
                    return;
                }
                selected.add(path);
                while (selected.size() > maxCount) {
                    selected.remove(0);
                }
                if (maxCount == 1) {
                    finishWithResult();
                } else {
                    showChecked();
                }
            }
        });
        layout.addView(listView);
        setContentView(layout);
        showChecked();
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp")) {
                images.add(file.getAbsolutePath());
            }
        }
    }

    private void showChecked() {
        for (int i = 0; i < images.size(); i++) {
            listView.setItemChecked(i, selected.contains(images.get(i)));
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
        finish();
    }
}
