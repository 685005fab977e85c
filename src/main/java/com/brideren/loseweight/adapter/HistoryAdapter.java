/*
 * Binds each UserModel history record to a list row: its date, its weight with a kg suffix, an
 * optional image loaded by Glide, and optional text. convert fills one row's ViewHolder, and the
 * Context is kept only for the Glide call.
 */
package com.brideren.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brideren.loseweight.R;
import com.brideren.loseweight.model.UserModel;
import com.brideren.loseweight.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class HistoryAdapter extends  CommonAdapter<UserModel>{
    private Context context;
    public HistoryAdapter(Context context, int layoutId) {
        super(context,layoutId);
        this.context=context;
    }

    @Override
    public void setDataSources(List<UserModel> dataSources) {
        super.setDataSources(dataSources);
    }

    @Override
    public void convert(ViewHolder holder, UserModel userModel) {
        // SimpleDateFormat.format with a long treats time_since1970 as milliseconds since the
        // epoch and shows only the day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        holder.setText(R.id.time, sdf.format(userModel.time_since1970));
        holder.setText(R.id.weight,userModel.weight+" kg");
        ImageView iamgeview;
        iamgeview=holder.getView(R.id.imageview);
        // ref_loca must be non-null; when it is empty the image is hidden. The VISIBLE branch
        // undoes a hidden state left on a reused row view.
        if(userModel.ref_loca.length()==0){
            iamgeview.setVisibility(View.GONE);
        }else{
            iamgeview.setVisibility(View.VISIBLE);
            Glide.with(context).load(userModel.ref_loca).into(iamgeview);
        }

        TextView content=holder.getView(R.id.content);
        // Same rule for the text: content must be non-null, and an empty string hides the view
        // instead of showing a blank line.
        if(userModel.content.length()==0){
            content.setVisibility(View.GONE);
        } else{
            content.setVisibility(View.VISIBLE);
            content.setText(userModel.content);
        }
    }
}
