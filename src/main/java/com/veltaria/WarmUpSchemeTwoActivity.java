/*
 * Edits a reps-up warm-up scheme whose mode comes from the scheme intent extra: mode 2 reads an
 * increment weight, and mode 3 reuses the same field for a total number of sets. The other inputs
 * are a starting weight, a fixed rep count and an optional reduction in reps. onCreate adapts the
 * labels to the mode and, for a saved scheme, fills the fields from the WarmUp JSON in the extras.
 * onClick validates and parses them into a new WarmUp, serialises it with Gson and passes it to
 * WarmUpSchemeDialog, with weights entered in the unit from getWeightUnit.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import java.text.DecimalFormat;

import util.AppLog;
import util.AppPrefs;

public class WarmUpSchemeTwoActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Either 2 or 3; set from the intent in onCreate and copied into the saved WarmUp.
   */
  public int scheme = 2;

  public String warmUpString;

  public String name;

  public String explanation;

  /**
   * Only a value above 0, read from the ID extra, makes onCreate prefill the fields.
   */
  public long schemeId = -1;

  public WarmUp warmUp;

  public final void showDiscardDialog() {
    ContextThemeWrapper contextThemeWrapper;
    if (AppPrefs.getPrefs(this).getBoolean("theme_dark", false)) {
      contextThemeWrapper = new ContextThemeWrapper(this, R.style.darkheme);
    } else {
      contextThemeWrapper = new ContextThemeWrapper(this, R.style.lightheme);
    }
    new AlertDialog.Builder(contextThemeWrapper).setIcon(R.drawable.bodymax_logo_small).setTitle(getResources().getString(R.string.warm_up_scheme_activity_discard_question)).setMessage(getResources().getString(R.string.workout_view_discard_workout_message)).setPositiveButton(getString(R.string.yes), new DialogActionListener(this, 18)).setNegativeButton(getString(R.string.no), new NoOpDialogListener(3)).show();
  }

  public final String getWeightUnit() {
    String str = "lb";
    // Returns "kg" when the weightunits preference is 0, is missing (its default here is 0) or is
    // -1, and "lb" for any other value.
    if (WorkoutView.getIntPref(getApplicationContext(), 0, "weightunits") == -1 || WorkoutView.getIntPref(getApplicationContext(), 0, "weightunits") == 0) {
      str = "kg";
    }
    return str;
  }

  @Override
  public final void onBackPressed() {
    showDiscardDialog();
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // Only the done button is registered, so any other view id does nothing.
    if (id == R.id.warm_up_scheme_done_button) {
      EditText startingWeightText = (EditText) findViewById(R.id.warm_up_starting_weight);
      EditText incrementText = (EditText) findViewById(R.id.warm_up_c);
      EditText repsText = (EditText) findViewById(R.id.warm_up_reps);
      CheckBox checkBox = (CheckBox) findViewById(R.id.reduce_number_of_reps);
      EditText reductionText = (EditText) findViewById(R.id.warm_up_r);
      // Checks for empty fields in this order and stops at the first, starting with the increment
      // field; the reduction is required only while its checkbox is ticked.
      if (incrementText.getText().toString().equals("")) {
        Toast.makeText(this, getString(R.string.warm_up_c2), Toast.LENGTH_SHORT).show();
      } else if (startingWeightText.getText().toString().equals("")) {
        Toast.makeText(this, getString(R.string.warm_up_s1), Toast.LENGTH_SHORT).show();
      } else if (repsText.getText().toString().equals("")) {
        Toast.makeText(this, getString(R.string.warm_up_f1), Toast.LENGTH_SHORT).show();
      } else if (checkBox.isChecked() && reductionText.getText().toString().equals("")) {
        Toast.makeText(this, getString(R.string.warm_up_r1), Toast.LENGTH_SHORT).show();
      } else {
        WarmUp newScheme = new WarmUp();
        newScheme.scheme = this.scheme;
        // Weights are kept in both units; the other unit is derived at a fixed 2:1 ratio.
        try {
          if (getWeightUnit().equals("kg")) {
            newScheme.startingWeightKG = Double.parseDouble(startingWeightText.getText().toString().replace(',', '.'));
            newScheme.startingWeightLB = newScheme.startingWeightKG * 2.0d;
          } else {
            newScheme.startingWeightLB = Double.parseDouble(startingWeightText.getText().toString().replace(',', '.'));
            newScheme.startingWeightKG = newScheme.startingWeightLB / 2.0d;
          }
        } catch (Exception e) {
          Toast.makeText(this, getString(R.string.warm_up_s1), Toast.LENGTH_SHORT).show();
          return;
        }
        try {
          // Each field is parsed in its own try, so a malformed entry, such as "1.5" where a whole
          // number is needed, shows that field's toast and returns without opening the dialog.
          newScheme.fixedReps = Integer.parseInt(repsText.getText().toString());
        } catch (Exception e) {
          Toast.makeText(this, getString(R.string.warm_up_f1), Toast.LENGTH_SHORT).show();
          return;
        }
        // When unchecked, neither reduceReps nor reductionInReps is set here and the reduction
        // text is ignored.
        if (checkBox.isChecked()) {
          try {
            newScheme.reductionInReps = Integer.parseInt(reductionText.getText().toString());
            newScheme.reduceReps = true;
          } catch (Exception e) {
            Toast.makeText(this, getString(R.string.warm_up_r1), Toast.LENGTH_SHORT).show();
            return;
          }
        }
        // Mode 2 parses the field as a weight in the display unit and fills both units, e.g. "2,5"
        // in kg gives incrementKG 2.5 and incrementLB 5.0; mode 3 parses it as a whole set count;
        // any other mode sets neither.
        int i = this.scheme;
        if (i == 2) {
          try {
            if (getWeightUnit().equals("kg")) {
              newScheme.incrementKG = Double.parseDouble(incrementText.getText().toString().replace(',', '.'));
              newScheme.incrementLB = newScheme.incrementKG * 2.0d;
            } else {
              newScheme.incrementLB = Double.parseDouble(incrementText.getText().toString().replace(',', '.'));
              newScheme.incrementKG = newScheme.incrementLB / 2.0d;
            }
          } catch (Exception e) {
            Toast.makeText(this, getString(R.string.warm_up_c2), Toast.LENGTH_SHORT).show();
            return;
          }
        } else if (i == 3) {
          try {
            newScheme.totalNumberOfSets = Integer.parseInt(incrementText.getText().toString());
          } catch (Exception e) {
            Toast.makeText(this, getString(R.string.warm_up_num_sets_error), Toast.LENGTH_SHORT).show();
            return;
          }
        }
        String json = new Gson().toJson(newScheme);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        WarmUpSchemeDialog warmUpSchemeDialog = new WarmUpSchemeDialog();
        Bundle bundle = new Bundle();
        // ID, name and explanation pass through unchanged from the extras; name and explanation
        // stay null when none were given.
        bundle.putString("scheme", json);
        bundle.putLong("ID", this.schemeId);
        bundle.putString("name", this.name);
        bundle.putString("explanation", this.explanation);
        warmUpSchemeDialog.setArguments(bundle);
        warmUpSchemeDialog.show(supportFragmentManager, "hi");
      }
    }
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.warm_up_scheme_two);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(getResources().getString(R.string.warm_up_scheme_two_activity));
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    invalidateOptionsMenu();
    // Defaults to 2 when no scheme extra is given, and must be read before the mode-specific
    // labels below.
    this.scheme = getIntent().getIntExtra("scheme", 2);
    // Mode 3 relabels the increment field as a set count and changes its hint and input type.
    if (this.scheme == 3) {
      toolbar.setTitle(getResources().getString(R.string.warm_up_scheme_three_activity));
      EditText editText = (EditText) findViewById(R.id.warm_up_c);
      editText.setHint(getString(R.string.warm_up_o));
      editText.setInputType(2);
      ((TextView) findViewById(R.id.warm_up_c_name)).setText(getString(R.string.warm_up_o1));
    }
    BaseBundle extras = getIntent().getExtras();
    if (extras != null) {
      // When launched from the scheme picker only the scheme extra is present, so the ID stays -1
      // and nothing is prefilled.
      this.schemeId = extras.getLong("ID", -1);
      this.warmUpString = extras.getString("warmUpString");
      this.name = extras.getString("name");
      this.explanation = extras.getString("explanation");
      try {
        this.warmUp = new Gson().fromJson(this.warmUpString, WarmUp.class);
      } catch (Exception e) {
        this.warmUp = new WarmUp();
        AppLog.info("WARMUPTYPE", e.getMessage());
      }
      if (this.schemeId > 0) {
        WarmUp current = this.warmUp;
        EditText startingWeightText = (EditText) findViewById(R.id.warm_up_starting_weight);
        EditText incrementText = (EditText) findViewById(R.id.warm_up_c);
        EditText repsText = (EditText) findViewById(R.id.warm_up_reps);
        CheckBox checkBox = (CheckBox) findViewById(R.id.reduce_number_of_reps);
        EditText reductionText = (EditText) findViewById(R.id.warm_up_r);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        double startingWeight;
        // Shows the stored weight for the current unit; whole values print without decimals and
        // others with two, e.g. 20.0 shows "20" and 22.5 shows "22.50".
        if (getWeightUnit().equals("kg")) {
          startingWeight = current.startingWeightKG;
        } else {
          startingWeight = current.startingWeightLB;
        }
        if (startingWeight % 1.0d < 1.0E-4d) {
          startingWeightText.setText(String.valueOf((int) startingWeight));
        } else {
          startingWeightText.setText(String.valueOf(decimalFormat.format(startingWeight)));
        }
        // Mode 2 shows the increment in the current unit with the same formatting; mode 3 shows
        // the stored set count.
        if (this.scheme == 2) {
          double increment;
          if (getWeightUnit().equals("kg")) {
            increment = current.incrementKG;
          } else {
            increment = current.incrementLB;
          }
          if (increment % 1.0d < 1.0E-4d) {
            incrementText.setText("" + ((int) increment));
          } else {
            incrementText.setText("" + decimalFormat.format(increment));
          }
        } else {
          incrementText.setText(String.valueOf(current.totalNumberOfSets));
        }
        repsText.setText(String.valueOf(current.fixedReps));
        // The reduction is filled only when reduceReps is set; otherwise the checkbox and field
        // keep their state from the layout.
        if (current.reduceReps) {
          checkBox.setChecked(true);
          reductionText.setText(String.valueOf(current.reductionInReps));
        }
      }
    }
    findViewById(R.id.warm_up_scheme_done_button).setOnClickListener(this);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    // This menu id opens the discard prompt instead of closing the screen directly.
    if (menuItem.getItemId() == 16908332) {
      showDiscardDialog();
      return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }
}
