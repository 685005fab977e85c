/*
 * Shows name and value pairs as rows. Items are built with createNormalMenu and added with
 * addMenu, which appends to an internal list and passes that list to setDataSources.
 */
package com.brideren.loseweight.adapter;

import android.content.Context;

import com.brideren.loseweight.R;
import com.brideren.loseweight.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserInfoAdapter extends CommonAdapter<UserInfoAdapter.InfoMenuItem> {
    public static final int InfoMenuItemTypeNormal = 1;
    private List<InfoMenuItem> infoMenuItems = new ArrayList<>();

    public UserInfoAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void setDataSources(List<InfoMenuItem> dataSources) {
        super.setDataSources(dataSources);
    }

    /**
     * Reads from infoMenuItems, not from the list given to setDataSources, so positions line up
     * only when every item was added through addMenu.
     */
    @Override
    public int getItemViewType(int position) {
        InfoMenuItem info = infoMenuItems.get(position);
        return info.type;
    }

    @Override
    public void convert(ViewHolder holder, InfoMenuItem infoMenuItem) {
        holder.setText(R.id.info_vaule, infoMenuItem.value);
        holder.setText(R.id.info_name, infoMenuItem.name);
    }

    /**
     * A non-static inner class with a package-private constructor, so code outside the package
     * builds items through createNormalMenu on an adapter instance.
     */
    public class InfoMenuItem {
        public String name;
        public String value;
        public int type;//菜单item样式

        InfoMenuItem(int type, String name, String value) {
            this.type = type;
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Passes the whole list to setDataSources again on each call, so adding three items sets the
     * data three times.
     */
    public void addMenu(InfoMenuItem menuItem) {
        infoMenuItems.add(menuItem);
        setDataSources(infoMenuItems);
    }

    public InfoMenuItem createNormalMenu(String name, String value) {
        return new InfoMenuItem(InfoMenuItemTypeNormal, name, value);
    }
}
