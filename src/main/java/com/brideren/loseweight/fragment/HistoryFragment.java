/*
 * Lists the normal-type user records newest first, and opens RecordActivity for a tapped record.
 * onCreateView wires up the list and adapter. init then queries the database, sorts the result in
 * place and hands it to the adapter. onResume repeats init so the list matches the stored records
 * each time the fragment comes back.
 */
package com.brideren.loseweight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brideren.loseweight.Constants;
import com.brideren.loseweight.R;
import com.brideren.loseweight.adapter.HistoryAdapter;
import com.brideren.loseweight.db.DbUserLogic;
import com.brideren.loseweight.model.UserModel;
import com.brideren.loseweight.view.RecordActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryFragment extends BaseFragment {
    private HistoryAdapter adapter;
    private List<UserModel> userModels;
    private ListView listView;
    private View ly;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history,null);
        listView = (ListView) view.findViewById(R.id.listview);
        ly = view.findViewById(R.id.ly_rl);
        // Tapping the root layout closes the shared left menu.
        ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.mLeftMenu.closeMenu();
            }
        });
        // The adapter must be attached before init runs, because init pushes the query result into
        // it.
        adapter = new HistoryAdapter(getActivity(), R.layout.layout_history_item);
        listView.setAdapter(adapter);
        init();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped record goes as a Serializable under "user" inside a Bundle stored as
                // the "bundle" extra, the same packing SummarizeFragment uses for a tapped chart
                // point.
                UserModel userModel = (UserModel) parent.getAdapter().getItem(position);
                if (userModel != null){
                    Intent intent = new Intent(getActivity(), RecordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user",  userModel);
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    public void init() {
        userModels = DbUserLogic.getUserByType(Constants.USER_TPYE_NORMAL);
        sortList(userModels);
        adapter.setDataSources(userModels);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads and re-sorts the records every time the fragment resumes, for example after
        // returning from RecordActivity.
        init();
    }

    // Sorts newest first
    public List<UserModel> sortList(List<UserModel> models){
        // A null list is returned as is; otherwise the list is sorted in place and the same
        // instance is returned.
        if (models != null){
            Collections.sort(models, new Comparator<UserModel>() {
                @Override
                public int compare(UserModel lhs, UserModel rhs) {
                    // A larger time_since1970 sorts first and equal times compare as 0; comparing
                    // avoids casting a long difference to int. Example: times 300 and 100 give -1,
                    // so 300 comes before 100.
                    return lhs.time_since1970 > rhs.time_since1970 ? -1 : (lhs.time_since1970 < rhs.time_since1970) ? 1 : 0;
                }

            });
        }
        return models;
    }
}
