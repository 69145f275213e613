package com.veltaria;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

import util.AppLog;

/**
 * The context, the three lists and selectionEnabled are public fields that must be assigned before
 * binding. The item count comes only from categoryNames, so the other lists are not read for it.
 */
public final class CategoryListAdapter extends recycler.BaseAdapter {
    public Context context;
    public ArrayList categoryIcons;
    public ArrayList categoryColors;
    public ArrayList categoryNames;
    public boolean selectionEnabled;


    @Override
    public final int getItemCount() {
        return categoryNames.size();
    }

    @Override
    public final void onBindViewHolder(recycler.BaseViewHolder holder, int position) {
        int index = position;
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.titleText.setText((CharSequence) categoryNames.get(index));
        AppLog.i("ProgramCategoryListAdapter", "Inside onBind");
        // A new listener is set on every bind, so a recycled card acts for the holder it now
        // shows.
        categoryViewHolder.cardView.setOnClickListener(
                new ClickActionListener2(9, this, categoryViewHolder));

        Context context = this.context;

        // Icons repeat every 13 positions: position 13 gets the same drawable as 0, and 14 the
        // same as 1. The shapes are not in numeric order, so reordering cases changes which icon
        // each category gets.
        switch (index % 13) {
            case 0: com.google.protobuf.y_2.m(context, R.drawable.ic_categories_shape10, categoryViewHolder.iconImage); break;
            case 1: com.google.protobuf.y_2.m(context, R.drawable.ic_categories_shape11, categoryViewHolder.iconImage); break;
            case 2: com.google.protobuf.y_2.m(context, R.drawable.ic_categories_shape5, categoryViewHolder.iconImage); break;
            case 3: com.google.protobuf.y_2.m(context, R.drawable.ic_categories_shape6, categoryViewHolder.iconImage); break;
            case 4: com.google.protobuf.y_2.m(context, R.drawable.ic_categories_shape7, categoryViewHolder.iconImage); break;
            case 5: com.google.protobuf.y_2.m(context, R.drawable.ic_categories_shape4, categoryViewHolder.iconImage); break;
            case 6: com.google.protobuf.y_2.m(context, R.drawable.ic_categories_shape8, categoryViewHolder.iconImage); break;
            case 7: com.google.protobuf.y_2.m(context, R.drawable.ic_categories_shape3, categoryViewHolder.iconImage); break;
            case 8: com.google.protobuf.y_2.m(context, R.drawable.ic_categories_shape0, categoryViewHolder.iconImage); break;
            case 9: com.google.protobuf.y_2.m(context, R.drawable.ic_categories_shape0_a, categoryViewHolder.iconImage); break;
            case 10: com.google.protobuf.y_2.m(context, R.drawable.ic_categories_shape12, categoryViewHolder.iconImage); break;
            case 11: com.google.protobuf.y_2.m(context, R.drawable.ic_categories_shape14, categoryViewHolder.iconImage); break;
            case 12: com.google.protobuf.y_2.m(context, R.drawable.ic_categories_shape2, categoryViewHolder.iconImage); break;
        }
    }

    @Override
    public final recycler.BaseViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The item layout's root must be a CardView or this cast fails. The whole card is the
        // click target.
        View view = (CardView) views.ViewInflater.inflate(viewGroup, R.layout.list_item_program_category, viewGroup,
                false);

        View v = view;

        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(v);
        categoryViewHolder.titleText = (TextView) v.findViewById(R.id.programCategoryName);
        categoryViewHolder.iconImage = (ImageView) v.findViewById(R.id.categoryImageView);
        categoryViewHolder.cardView = v;

        return categoryViewHolder;
    }
}
