/*
 * Shows a joke list with pull-to-refresh and load-more, driven by the page number in count.
 * onCreateView asks for page 1. onRefresh resets count to 1 and onLoadMore increments it, each
 * after a two-second delay on mHandler. The receiver replaces models when count is 1 and appends
 * to it otherwise. onLoad then ends both list indicators.
 */
package com.brideren.loseweight.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brideren.loseweight.Constants;
import com.brideren.loseweight.R;
import com.brideren.loseweight.adapter.JokeAdapter;
import com.brideren.loseweight.biz.JokeBiz;
import com.brideren.loseweight.model.JokeModel;
import com.brideren.loseweight.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads jokes in pages of 20. Results arrive as "joke_list" broadcasts, which ShowJokeListReceiver
 * handles while the fragment's view exists.
 */
public class JokeFragment extends BaseFragment implements XListView.IXListViewListener{
    private XListView listView;
    private JokeAdapter adapter;
    private int count = 1;
    /**
     * Created with the fragment, so the delayed queries run on the looper of the thread that
     * constructed it.
     */
    private Handler mHandler = new Handler();
    private ShowJokeListReceiver showJokeListReceiver;
    private List<JokeModel> models = new ArrayList<JokeModel>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart,null);
        listView = (XListView) view.findViewById(R.id.joke_listview);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        showJokeListReceiver = new ShowJokeListReceiver();
        // Registered here and unregistered in onDestroyView, so each created view has one
        // receiver. Registering before queryJoke lets the reply be handled however quickly it is
        // sent.
        getActivity().registerReceiver(showJokeListReceiver,new IntentFilter(Constants.ACTION_JOKE));
        JokeBiz.queryJoke(count,20);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Constants.mLeftMenu != null){
                    Constants.mLeftMenu.closeMenu();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(showJokeListReceiver);
        super.onDestroyView();
    }

    @Override
    public void activeFragment() {
        super.activeFragment();
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting count before the query makes the receiver replace the list instead of
                // appending to it.
                count=1;
                JokeBiz.queryJoke(count,20);
            }
        },2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // count moves to the next page before the query, so the reply is appended; after
                // page 1 this requests page 2 with 20 items.
                count++;
                JokeBiz.queryJoke(count,20);
            }
        },2000);
    }
    private void onLoad(){
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(null);
    }
    class ShowJokeListReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // A missing result extra reads as -1 and is handled like any other non-OK status.
                int status = intent.getIntExtra(Constants.RESULT, -1);
                if (status == Constants.RESULT_OK){
                    List<JokeModel> JokeModels = (ArrayList<JokeModel>)intent.getSerializableExtra(Constants.DATAS);
                    // The adapter is made lazily on the first successful reply and reused after
                    // that.
                    if (adapter == null){
                        adapter = new JokeAdapter(getActivity(),R.layout.layout_listview_joke_item);
                        listView.setAdapter(adapter);
                    }
                    // On page 1 the received list itself becomes models; later pages are added
                    // onto it.
                    if (count == 1){
                        models.clear();
                        models = JokeModels;
                        adapter.setDataSources(models);
                        adapter.notifyDataSetChanged();
                    }else {
                        models.addAll(JokeModels);
                        adapter.setDataSources(models);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Also reached for a non-OK reply, so the refresh and load-more indicators stop
                // then too.
                onLoad();

            }catch (Exception e){
                // An exception while handling a broadcast, such as a payload of the wrong type, is
                // printed instead of escaping onReceive.
                e.printStackTrace();
            }

        }
    }
}
