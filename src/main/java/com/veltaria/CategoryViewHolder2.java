package com.veltaria;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseViewHolder;

/**
 * Category row with a nested list. The constructor leaves both fields null.
 */
public final class CategoryViewHolder2
        extends BaseViewHolder
{
  public RecyclerView itemsList;
  public TextView titleText;

  public CategoryViewHolder2(View view)
  {
    super(view);
  }
}
