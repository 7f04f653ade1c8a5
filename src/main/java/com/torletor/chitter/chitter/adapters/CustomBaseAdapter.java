/*
 * Gives list adapters the count, item and id plumbing for rows held in a subclass's ApiObject
 * list. Subclasses supply that list through getList, replace it through refreshWith, and draw rows
 * in getView.
 */
package com.torletor.chitter.chitter.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.torletor.chitter.chitter.models.ApiObject;

import java.util.ArrayList;

/**
 * BaseAdapter backed by a list of ApiObjects that subclasses supply and refresh.
 */
public abstract class CustomBaseAdapter extends BaseAdapter {
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;

    CustomBaseAdapter(Activity activity) {
        this.mActivity = activity;
        // The inflater is taken from the activity once and reused by subclasses for every row.
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected abstract ArrayList<? extends ApiObject> getList();

    @Override
    public int getCount() {
        ArrayList<? extends ApiObject> list = getList();
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the object; ids also equal positions, so they shift
        // when the list is refreshed.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    abstract public void refreshWith(ArrayList<? extends ApiObject> objects);
}
