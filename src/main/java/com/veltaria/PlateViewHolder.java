package com.veltaria;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * Views for one plate row. The constructor leaves every field null.
 */
public final class PlateViewHolder
        extends BaseViewHolder
{
  public ImageButton actionButton;
  public TextView subtitleText;
  public TextView titleText;

  public PlateViewHolder(View view)
  {
    super(view);
  }
}
