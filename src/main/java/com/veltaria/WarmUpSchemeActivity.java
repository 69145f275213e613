/*
 * Shows a picker of three warm-up schemes and opens the matching editor. The percentage scheme
 * starts WarmUpSchemeOneActivity with no extras, while the two reps-up schemes start
 * WarmUpSchemeTwoActivity with a scheme extra of 3 for the fixed variant or 2 for the percent
 * variant, which that screen reads to choose its fields.
 */
package com.veltaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public class WarmUpSchemeActivity extends BaseActivity implements View.OnClickListener {
  @Override
  public void onClick(View view) {
    Intent intent;
    // Only the three views registered in onCreate reach this switch; any other id simply returns.
    switch (view.getId()) {
      case R.id.percentage_scheme /*2131362763*/:
        startActivity(new Intent(this, WarmUpSchemeOneActivity.class));
        return;
      case R.id.reps_up_fixed_scheme /*2131362764*/:
        intent = new Intent(this, WarmUpSchemeTwoActivity.class);
        intent.putExtra("scheme", 3);
        startActivity(intent);
        return;
      case R.id.reps_up_percent_scheme /*2131362766*/:
        intent = new Intent(this, WarmUpSchemeTwoActivity.class);
        intent.putExtra("scheme", 2);
        startActivity(intent);
        return;
      default:
        return;
    }
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.warm_up_scheme);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(getResources().getString(R.string.warm_up_scheme_activity));
    setSupportActionBar(toolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    invalidateOptionsMenu();
    findViewById(R.id.percentage_scheme).setOnClickListener(this);
    findViewById(R.id.reps_up_percent_scheme).setOnClickListener(this);
    findViewById(R.id.reps_up_fixed_scheme).setOnClickListener(this);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    // Only this one menu id is handled here, by the same path as the back key; every other item
    // goes to the superclass.
    if (menuItem.getItemId() != 16908332) {
      return super.onOptionsItemSelected(menuItem);
    }
    onBackPressed();
    return true;
  }
}
