/*
 * Edits a warm-up scheme made of sets that each pair a rep count with a percentage, one inflated
 * row per set inside setsLayout. onCreate either rebuilds the rows from a WarmUp passed as JSON in
 * the intent extras or starts with a single empty row. Each row's add and delete buttons and the
 * done button all route to onClick. On done, every row is validated and parsed into a new WarmUp
 * with scheme 1, which is serialised with Gson and handed to WarmUpSchemeDialog with the name,
 * explanation and ID, while back and the toolbar ask before discarding.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import java.text.DecimalFormat;

import util.AppLog;
import util.AppPrefs;

public class WarmUpSchemeOneActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Holds one row per set; the child order is the order of the sets in the saved scheme.
   */
  public LinearLayout setsLayout;

  public String warmUpString;

  public String name = "";

  public String explanation = "";

  /**
   * Stays -1 unless an ID extra is supplied, and is forwarded unchanged to the dialog as "ID".
   */
  public long schemeId = -1;

  public WarmUp warmUp;

  /* Adds an empty row for one warm-up set. */
  public final void addSetRow() {
    LayoutInflater layoutInflater = (LayoutInflater) getSystemService("layout_inflater");

    LinearLayout row = (LinearLayout) layoutInflater.inflate(R.layout.warm_up_set_layout, null);
    this.setsLayout.addView(row);
    // Each row wires its own add and delete buttons to this activity, so onClick works out the row
    // from the clicked view.
    row.findViewById(R.id.add_warm_up_set_button).setOnClickListener(this);
    row.findViewById(R.id.delete_warm_up_set_button).setOnClickListener(this);
  }

  public final void showDiscardDialog() {
    ContextThemeWrapper contextThemeWrapper;
    if (AppPrefs.getPrefs(this).getBoolean("theme_dark", false)) {
      contextThemeWrapper = new ContextThemeWrapper(this, R.style.darkheme);
    } else {
      contextThemeWrapper = new ContextThemeWrapper(this, R.style.lightheme);
    }
    new AlertDialog.Builder(contextThemeWrapper).setIcon(R.drawable.bodymax_logo_small).setTitle(getResources().getString(R.string.warm_up_scheme_activity_discard_question)).setMessage(getResources().getString(R.string.workout_view_discard_workout_message)).setPositiveButton(getString(R.string.yes), new DialogActionListener(this, 17)).setNegativeButton(getString(R.string.no), new NoOpDialogListener(2)).show();
  }

  @Override
  public final void onBackPressed() {
    showDiscardDialog();
  }

  @Override
  public void onClick(View view) {
    Bundle bundle;
    FragmentManager fragmentManager;
    int id = view.getId();
    // Add appends a row at the end, not after the clicked row; delete removes the clicked button's
    // parent, which must be the row view added to setsLayout; only the done button goes on to
    // build the scheme.
    if (id != R.id.add_warm_up_set_button) {
      if (id == R.id.delete_warm_up_set_button) {
        LinearLayout linearLayout = (LinearLayout) view.getParent();
        this.setsLayout.removeView(linearLayout);
        return;
      } else if (id != R.id.warm_up_scheme_done_button) {
        return;
      }
    } else {
      addSetRow();
      return;
    }
    // A first pass checks that no row has an empty field before anything is parsed, so the first
    // empty field found, reps before percent, stops the save with its toast.
    int i = 0;
    while (i < this.setsLayout.getChildCount()) {
      View childAt = this.setsLayout.getChildAt(i);
      EditText repsText = (EditText) childAt.findViewById(R.id.warm_up_reps);
      EditText percentText = (EditText) childAt.findViewById(R.id.warm_up_percent);
      if (repsText.getText().toString().equals("")) {
        Toast.makeText(this, getString(R.string.warm_up_w1_add_reps), Toast.LENGTH_SHORT).show();
        return;
      } else if (percentText.getText().toString().equals("")) {
        Toast.makeText(this, getString(R.string.warm_up_w1_add_percent), Toast.LENGTH_SHORT).show();
        return;
      } else {
        i++;
      }
    }
    WarmUp newScheme = new WarmUp();
    newScheme.scheme = 1;
    // Only the 1RM radio button is read; unchecked means the other option is selected.
    newScheme.percentageRelativeToOneRepMax = ((RadioButton) findViewById(R.id.percentage_of_1rm_button)).isChecked();
    for (int row = 0; row < this.setsLayout.getChildCount(); row++) {
      View childAt = this.setsLayout.getChildAt(row);
      EditText repsText = (EditText) childAt.findViewById(R.id.warm_up_reps);
      EditText percentText = (EditText) childAt.findViewById(R.id.warm_up_percent);
      // Nested try blocks give each parse error its own toast: the inner catch takes percent
      // errors, so the outer one only sees reps errors. A failure part-way returns without showing
      // the dialog.
      try {
        newScheme.reps.add(Integer.valueOf(Integer.parseInt(repsText.getText().toString())));
        try {
          // Accepts a comma as the decimal separator and stores a fraction, so an entry of "62,5"
          // becomes 0.625.
          newScheme.percentages.add(Double.valueOf(Double.parseDouble(percentText.getText().toString().replace(',', '.')) / 100.0d));
        } catch (Exception e) {
          Toast.makeText(this, getString(R.string.warm_up_w1_add_percent), Toast.LENGTH_SHORT).show();
          return;
        }
      } catch (Exception e) {
        Toast.makeText(this, getString(R.string.warm_up_w1_add_reps), Toast.LENGTH_SHORT).show();
        return;
      }
    }
    // The dialog receives this JSON string rather than the WarmUp object.
    String json = new Gson().toJson(newScheme);
    AppLog.info("WARMUPINSTRING", json);

    fragmentManager = getSupportFragmentManager();
    WarmUpSchemeDialog warmUpSchemeDialog = new WarmUpSchemeDialog();

    bundle = new Bundle();
    bundle.putString("scheme", json);
    bundle.putString("name", this.name);
    bundle.putString("explanation", this.explanation);
    bundle.putLong("ID", this.schemeId);
    warmUpSchemeDialog.setArguments(bundle);
    warmUpSchemeDialog.show(fragmentManager, "hi");
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.warm_up_scheme_one);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(getResources().getString(R.string.warm_up_scheme_one_activity));
    setSupportActionBar(toolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    invalidateOptionsMenu();
    this.setsLayout = (LinearLayout) findViewById(R.id.sets_list_layout);
    BaseBundle extras = getIntent().getExtras();
    // With no extras, as when opened from the scheme picker, the screen starts with one empty row.
    if (extras != null) {
      // getLong without a default returns 0 when ID is missing, not -1.
      this.schemeId = extras.getLong("ID");
      this.warmUpString = extras.getString("warmUpString");
      this.name = extras.getString("name");
      this.explanation = extras.getString("explanation");
      // An unparsable string falls back to an empty WarmUp so the screen still opens.
      try {
        this.warmUp = new Gson().fromJson(this.warmUpString, WarmUp.class);
      } catch (Exception e) {
        this.warmUp = new WarmUp();
        AppLog.info("WARMUPTYPE", e.getMessage());
      }
      WarmUp current = this.warmUp;
      RadioButton radioButton = (RadioButton) findViewById(R.id.percentage_of_starting_weight_button);
      RadioButton radioButton2 = (RadioButton) findViewById(R.id.percentage_of_1rm_button);
      // Only the starting-weight case changes the buttons; otherwise the layout's initial
      // selection is kept.
      if (!current.percentageRelativeToOneRepMax) {
        AppLog.info("WarmUpSchemeOneActivity", "Checking second button");
        radioButton.setChecked(true);
        radioButton2.setChecked(false);
      }
      // Builds one row per stored percentage, taking the rep count at the same index, so reps
      // needs at least as many entries as percentages.
      for (int i = 0; i < current.percentages.size(); i++) {
        int intValue = current.reps.get(i).intValue();
        double doubleValue = current.percentages.get(i).doubleValue();
        LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.warm_up_set_layout, null);
        this.setsLayout.addView(linearLayout);
        EditText repsText = (EditText) linearLayout.findViewById(R.id.warm_up_reps);
        EditText percentText = (EditText) linearLayout.findViewById(R.id.warm_up_percent);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        // Turns the stored fraction back into a percentage; whole values print without decimals
        // and others with two, e.g. 0.6 gives "60" and 0.625 gives "62.50", while 0.58 multiplies
        // to just under 58, fails the test and prints "58.00".
        double d = doubleValue * 100.0d;
        if (d % 1.0d < 1.0E-4d) {
          percentText.setText("" + ((int) d));
        } else {
          percentText.setText("" + decimalFormat.format(d));
        }
        repsText.setText("" + intValue);
        // Restored rows need the same button wiring that addSetRow gives to new ones.
        linearLayout.findViewById(R.id.add_warm_up_set_button).setOnClickListener(this);
        linearLayout.findViewById(R.id.delete_warm_up_set_button).setOnClickListener(this);
      }
    } else {
      addSetRow();
    }
    findViewById(R.id.warm_up_scheme_done_button).setOnClickListener(this);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    // This menu id opens the same discard prompt as the back key instead of leaving at once.
    if (menuItem.getItemId() == 16908332) {
      showDiscardDialog();
      return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }
}
