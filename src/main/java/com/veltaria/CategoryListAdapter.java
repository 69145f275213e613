/*
 * Shows category names in a RecyclerView as inflated card rows, each with its title, a click
 * listener and an icon chosen by position. onCreateViewHolder inflates the card layout and caches
 * its title and image views in a CategoryViewHolder. onBindViewHolder then fills those cached
 * views for each position. Before the list first asks for its count or binds a row, both
 * categoryNames and context must be assigned, since the count and titles come from the first and
 * icons load through the second's resources.
 */
package com.veltaria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import util.AppLog;

public final class CategoryListAdapter extends RecyclerView.Adapter {
    /**
     * Read only while binding, to load the icon drawables; it must be set before the first row is
     * bound or that bind fails.
     */
    public Context context;
    public ArrayList categoryIcons;
    public ArrayList categoryColors;
    /**
     * Sets the number of rows, and each position's title is this list's entry at the same index,
     * cast to CharSequence.
     */
    public ArrayList categoryNames;
    public boolean selectionEnabled;


    @Override
    public final int getItemCount() {
        // The row count comes from categoryNames alone, so an empty list shows no rows and a null
        // list throws here.
        return categoryNames.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = position;
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.titleText.setText((CharSequence) categoryNames.get(index));
        AppLog.i("ProgramCategoryListAdapter", "Inside onBind");
        // Each bind sets a new listener holding this adapter and this holder, replacing whatever
        // listener a recycled card still carried.
        categoryViewHolder.cardView.setOnClickListener(
                new ClickActionListener2(9, this, categoryViewHolder));

        Context context = this.context;

        // Icons repeat every 13 rows: position 14 gives 14 % 13 = 1, so it shows the same drawable
        // as position 1. Positions are never negative, so the remainder is always 0–12 and one
        // case always applies.
        switch (index % 13) {
            case 0: categoryViewHolder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_categories_shape10)); break;
            case 1: categoryViewHolder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_categories_shape11)); break;
            case 2: categoryViewHolder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_categories_shape5)); break;
            case 3: categoryViewHolder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_categories_shape6)); break;
            case 4: categoryViewHolder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_categories_shape7)); break;
            case 5: categoryViewHolder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_categories_shape4)); break;
            case 6: categoryViewHolder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_categories_shape8)); break;
            case 7: categoryViewHolder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_categories_shape3)); break;
            case 8: categoryViewHolder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_categories_shape0)); break;
            case 9: categoryViewHolder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_categories_shape0_a)); break;
            case 10: categoryViewHolder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_categories_shape12)); break;
            case 11: categoryViewHolder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_categories_shape14)); break;
            case 12: categoryViewHolder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_categories_shape2)); break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself. The cast requires
        // the layout's root to be a CardView.
        View view = (CardView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_program_category, viewGroup,
                false);

        View v = view;

        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(v);
        categoryViewHolder.titleText = (TextView) v.findViewById(R.id.programCategoryName);
        categoryViewHolder.iconImage = (ImageView) v.findViewById(R.id.categoryImageView);
        // The whole inflated card, not just its title, becomes the view that onBindViewHolder
        // makes clickable.
        categoryViewHolder.cardView = v;

        return categoryViewHolder;
    }
}
