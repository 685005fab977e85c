/*
 * Binds each JokeModel to a list row, showing its time through MainUtil.displayTime and its joke
 * text.
 */
package com.brideren.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brideren.loseweight.R;
import com.brideren.loseweight.model.JokeModel;
import com.brideren.loseweight.util.MainUtil;
import com.brideren.loseweight.util.ViewHolder;

import java.util.List;

public class JokeAdapter extends CommonAdapter<JokeModel> {

    public JokeAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void setDataSources(List<JokeModel> dataSources) {
        super.setDataSources(dataSources);
    }


    @Override
    public void convert(ViewHolder holder, JokeModel jokeModel) {
        // displayTime gets the raw time_since1970 value as JokeBiz parsed it from the server JSON.
        holder.setText(R.id.time, MainUtil.displayTime(jokeModel.time_since1970));
        holder.getView(R.id.feijipiao).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
            }
        });
        // Unlike HistoryAdapter, the text view is never hidden, so an empty joke_content yields a
        // blank row; JokeBiz uses an empty joke_content when that field fails to parse.
        TextView content=holder.getView(R.id.joke);
        content.setText(jokeModel.joke_content);
    }
}
