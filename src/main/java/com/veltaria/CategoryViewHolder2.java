/*
 * Wraps one RecyclerView row; the constructor only passes the view to ViewHolder, so the title and
 * nested-list fields start out null.
 */
package com.veltaria;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder2
        extends RecyclerView.ViewHolder
{
  public RecyclerView itemsList;
  public TextView titleText;

  public CategoryViewHolder2(View view)
  {
    super(view);
  }
}
