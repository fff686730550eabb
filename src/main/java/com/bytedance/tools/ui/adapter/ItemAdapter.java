/*
 * Feeds a ListView with rows of two kinds, chosen by each ListItem's type. Type 0 inflates a text
 * row whose icon shows selected when the item's value is "1". Type 1 wraps the item in an
 * InputItemView. On first use getView builds a view and stores a holder in its tag, and on
 * recycling it reads that holder back to rebind the new item. The adapter keeps the caller's list
 * rather than a copy, so changes to that list show on the next getView.
 */
package com.bytedance.tools.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.tools.R;
import com.bytedance.tools.model.ListItem;
import com.bytedance.tools.ui.view.InputItemView;

import java.util.List;

public class ItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backs every count, item and type lookup; an index outside it throws from List.get.
     */
    private List<ListItem> items;

    public ItemAdapter(Context context, List<ListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    /**
     * The position serves as the id, so an item's id changes when items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Types must be 0 or 1, the range getViewTypeCount declares. ListView hands back only a
     * recycled view of the same type, which is what makes the tag casts in getView hold.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int type = getItemViewType(position);
        ListItem listItem = items.get(position);

        // type 1: custom item view, type 0: text row with a select icon
        if (view == null) {
            // A fresh view gets its holder stored as the tag, so later recycles skip the
            // findViewById lookups.
            switch (type) {
                case 1:
                    InputItemView inputItemView = new InputItemView(context, listItem.getTitle(), listItem, listItem.getData());
                    inputItemView.setTag(new CustomHolder(inputItemView));
                    view = inputItemView;
                    break;
                case 0:
                    view = LayoutInflater.from(context).inflate(R.layout.layout_text_item_global, parent, false);
                    TextHolder holder = new TextHolder(view);
                    holder.title.setText(listItem.getTitle());
                    // Only the exact string "1" counts as selected; null or any other value shows
                    // the unselected icon.
                    if ("1".equals(listItem.getValue())) {
                        holder.selectIcon.setImageResource(R.drawable.item_select);
                    } else {
                        holder.selectIcon.setImageResource(R.drawable.item_unselect);
                    }
                    view.setTag(holder);
                    break;
            }
        } else {
            // A recycled view keeps the holder it was given when created; only its content is
            // rebound.
            switch (type) {
                case 1:
                    ((CustomHolder) view.getTag()).itemView.bind(listItem.getTitle(), listItem, listItem.getData());
                    break;
                case 0:
                    TextHolder holder = (TextHolder) view.getTag();
                    holder.title.setText(listItem.getTitle());
                    if ("1".equals(listItem.getValue())) {
                        holder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.item_select));
                    } else {
                        holder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.item_unselect));
                    }
                    break;
            }
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    /**
     * Caches the two child views of a type 0 row.
     */
    public static class TextHolder {
        TextView title;
        ImageView selectIcon;

        TextHolder(View view) {
            this.title = view.findViewById(R.id.item_title);
            this.selectIcon = view.findViewById(R.id.tt_item_select_img);
        }
    }

    /**
     * Holds the InputItemView itself, which rebinds through its bind method.
     */
    public static class CustomHolder {
        InputItemView itemView;

        CustomHolder(View view) {
            this.itemView = (InputItemView) view;
        }
    }


}
