/*
 * Wraps one RecyclerView row view; the constructor only hands the view to ViewHolder, leaving the
 * button, subtitle and title fields null.
 */
package com.veltaria;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PlateViewHolder
        extends RecyclerView.ViewHolder
{
  public ImageButton actionButton;
  public TextView subtitleText;
  public TextView titleText;

  public PlateViewHolder(View view)
  {
    super(view);
  }
}
