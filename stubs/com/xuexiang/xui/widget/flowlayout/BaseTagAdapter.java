// Stand-in for XUI (com.xuexiang.xui), which no registry serves.
package com.xuexiang.xui.widget.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a FlowTagLayout: each is inflated from getLayoutId(), wrapped by newViewHolder and
 * bound by convert. isSelectedPosition tells which tags start selected.
 */
public abstract class BaseTagAdapter<T, H> extends BaseAdapter {
    private final Context context;
    private final List<T> items = new ArrayList<>();

    public BaseTagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = newViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    public List<T> getItems() {
        return items;
    }

    /** Appends the tags (none for null). */
    public void addTags(List<T> tags) {
        if (tags != null) items.addAll(tags);
        notifyDataSetChanged();
    }

    /** Replaces all tags. */
    public void setData(List<T> tags) {
        items.clear();
        addTags(tags);
    }

    public boolean isSelectedPosition(int position) {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract H newViewHolder(View convertView);

    protected abstract void convert(H holder, T item, int position);
}
