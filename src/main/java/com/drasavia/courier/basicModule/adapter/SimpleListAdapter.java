/*
 * Backs a list view with an in-memory list. getView asks the subclass for the row's layout and
 * reuses a recycled row only when its ViewHolder was built for that same layout. It then sets the
 * holder's item and hands the holder to setView to fill. The holder remembers each view it has
 * looked up, so setView can look views up on every bind cheaply. dataList is the only data store,
 * and update replaces its contents and notifies the list.
 */
package com.drasavia.courier.basicModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are inflated from getLayoutResourceOnItem and filled by setView
 * through a ViewHolder that caches its looked-up views.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected final Context context;
    /**
     * Never reassigned, so update and subclasses edit it in place, and getCount and getItem read
     * it directly.
     */
    protected final List<T> dataList = new ArrayList<T>();

    public SimpleListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given rows instead of keeping the caller's list, so later changes to that list
     * don't show; null starts empty.
     */
    public SimpleListAdapter(Context context, List<T> dataList) {
        this(context);
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    public abstract void setView(ViewHolder viewHolder);

    public abstract int getLayoutResourceOnItem(int position);

    /** Replaces the rows with dataList (null empties the list). */
    public void update(List<T> dataList) {
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layout = getLayoutResourceOnItem(position);
        ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
        // A recycled row with no holder, or one built for another layout, is not reused: a row
        // inflated for layout A and passed back for a layout B position gets a fresh B inflation,
        // so setView never looks up ids that aren't in the row.
        if (holder == null || holder.layout != layout) {
            holder = new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false), layout);
            // The tag is how the next getView call finds this holder on a recycled view.
            holder.view.setTag(holder);
        }
        // Set before setView so setView reads this position's item, not the one the recycled row
        // showed before.
        holder.item = getItem(position);
        setView(holder);
        return holder.view;
    }

    public class ViewHolder {
        public T item;
        public final View view;
        private final int layout;
        /**
         * Caches each id's view for this row; an id that findViewById doesn't find is stored as
         * null and looked up again next time.
         */
        private final android.util.SparseArray<View> views = new android.util.SparseArray<View>();

        ViewHolder(View view, int layout) {
            this.view = view;
            this.layout = layout;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            View found = views.get(id);
            if (found == null) {
                found = view.findViewById(id);
                views.put(id, found);
            }
            // Unchecked cast: a wrong V fails with ClassCastException where the caller uses the
            // result, not here.
            return (V) found;
        }

        public TextView findTextView(int id) {
            return findView(id);
        }

        public ImageView findImageView(int id) {
            return findView(id);
        }

        public void setText(int id, String text) {
            findTextView(id).setText(text);
        }

        public void show(int id) {
            findView(id).setVisibility(View.VISIBLE);
        }

        public void hide(int id) {
            findView(id).setVisibility(View.GONE);
        }
    }
}
