/*
 * Shows a set of type options, highlights the one matching the exerciseType argument, and on a tap
 * opens a themed confirmation dialog. onCreateView reads dayNumber, exerciseNumber and
 * exerciseType from the arguments and gives every option this fragment as its click listener.
 * onClick turns the tapped view's id into a type number and passes it, with this fragment, to
 * ConfirmClickListener, which reads dayNumber and exerciseNumber back from here. The same numbers
 * drive the highlight switch in onCreateView, so the id-to-number mapping in onClick and the
 * number-to-option mapping there must agree.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Dialog for choosing the type of an exercise. Tapping an option asks for
 * confirmation; the confirmed type is applied by ConfirmClickListener (kind 0).
 */
public class ExerciseTypeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Each option field is used only to attach the click listener and, for the current type, the
     * highlight background.
     */
    public LinearLayout typeOptionFirst;
    public LinearLayout typeOptionStrength;
    public LinearLayout typeOptionCardio;
    public LinearLayout typeOptionFlexibility;
    public LinearLayout typeOptionBalance;
    public LinearLayout typeOptionPlyometric;
    public LinearLayout typeOptionMobility;
    public LinearLayout typeOptionIsolation;
    public LinearLayout typeOptionCompound;
    public LinearLayout typeOptionWarmup;
    public LinearLayout typeOptionCooldown;
    public LinearLayout typeOptionOther;

    /**
     * Row indices read later by ConfirmClickListener; they stay 0 when no arguments are given.
     */
    public int dayNumber;
    public int exerciseNumber;
    /**
     * The type currently held, used only to choose which option is highlighted.
     */
    public int exerciseType;

    public ExerciseTypeDialog() {
        this.dayNumber      = 0;
        this.exerciseNumber = 0;
        this.exerciseType   = 0;
    }

    // Maps the tapped option to its exercise type value; unknown views give 0.
    @Override
    public final void onClick(View view) {
        int newExType;
        switch (view.getId()) {
            // The numbers skip 3, 4, 11 and 12: no option maps to them, and a stored type among
            // those highlights nothing.
            case 2131363069: newExType = 1;  break;
            case 2131363067: newExType = 2;  break;
            case 2131362640: newExType = 5;  break;
            case 2131363068: newExType = 6;  break;
            case 2131362584: newExType = 7;  break;
            case 2131362582: newExType = 8;  break;
            case 2131362583: newExType = 9;  break;
            case 2131362445: newExType = 10; break;
            case 2131362319: newExType = 13; break;
            case 2131362320: newExType = 14; break;
            case 2131362321: newExType = 15; break;
            // The id bound to typeOptionFirst is not listed, so tapping it falls here and gives 0,
            // the same as any other view.
            default:         newExType = 0;  break;
        }

        // The confirmation's theme follows the theme_dark preference, read again on each tap.
        boolean isDarkMode = WorkoutView.getBoolPref(this.getContext(), "theme_dark");
        ContextThemeWrapper themedCtx;
        if (isDarkMode) {
            themedCtx = new ContextThemeWrapper(this.getContext(), 2132017528);
        } else {
            themedCtx = new ContextThemeWrapper(this.getContext(), 2132017527);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(themedCtx);
        AlertDialog.Builder builder2 = builder.setIcon(2131231034)
                .setTitle(this.getResources().getString(2131952100))
                .setMessage(this.getResources().getString(2131952101));
        String confirmLabel = this.getString(2131952933);
        // Kind 0 makes ConfirmClickListener treat this fragment as an ExerciseTypeDialog and
        // newExType as the type to apply; it dismisses this fragment afterwards.
        ConfirmClickListener b = new ConfirmClickListener(this, newExType, 0);
        AlertDialog.Builder builder3 = builder2.setPositiveButton(confirmLabel, b);
        String dismissLabel = this.getString(2131952438);
        // The negative button goes to DismissClickListener with code 21 instead of
        // ConfirmClickListener, so no type is passed on.
        DismissClickListener c = new DismissClickListener(21);
        AlertDialog.Builder builder4 = builder3.setNegativeButton(dismissLabel, c);
        // This type dialog stays open behind the confirmation until the positive action dismisses
        // it.
        builder4.show();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = layoutInflater.inflate(2131558517, container);
        Dialog dialog = this.getDialog();
        dialog.setTitle("Select Exercise Type");

        Bundle args = this.getArguments();
        // Without arguments the constructor's zeros remain, so typeOptionFirst ends up
        // highlighted.
        if (args != null) {
            this.dayNumber      = args.getInt("dayNumber");
            this.exerciseNumber = args.getInt("exerciseNumber");
            this.exerciseType   = args.getInt("exerciseType");
        }

        // Each option is looked up by the same id that onClick switches on; 2131363069 binds
        // typeOptionCardio and maps to type 1.
        this.typeOptionFirst       = (LinearLayout) view.findViewById(2131363047);
        this.typeOptionStrength    = (LinearLayout) view.findViewById(2131362640);
        this.typeOptionCardio      = (LinearLayout) view.findViewById(2131363069);
        this.typeOptionFlexibility = (LinearLayout) view.findViewById(2131363067);
        this.typeOptionBalance     = (LinearLayout) view.findViewById(2131363068);
        this.typeOptionPlyometric  = (LinearLayout) view.findViewById(2131362445);

        this.typeOptionMobility    = (LinearLayout) view.findViewById(2131362584);
        this.typeOptionIsolation   = (LinearLayout) view.findViewById(2131362583);
        this.typeOptionCompound    = (LinearLayout) view.findViewById(2131362582);
        this.typeOptionWarmup      = (LinearLayout) view.findViewById(2131362319);

        this.typeOptionCooldown    = (LinearLayout) view.findViewById(2131362320);
        this.typeOptionOther       = (LinearLayout) view.findViewById(2131362321);
        this.typeOptionFirst      .setOnClickListener(this);

        this.typeOptionStrength   .setOnClickListener(this);
        this.typeOptionCardio     .setOnClickListener(this);
        this.typeOptionFlexibility.setOnClickListener(this);
        this.typeOptionBalance    .setOnClickListener(this);
        this.typeOptionPlyometric .setOnClickListener(this);

        this.typeOptionMobility   .setOnClickListener(this);
        this.typeOptionIsolation  .setOnClickListener(this);
        this.typeOptionCompound   .setOnClickListener(this);
        this.typeOptionWarmup     .setOnClickListener(this);
        this.typeOptionCooldown   .setOnClickListener(this);

        this.typeOptionOther      .setOnClickListener(this);

        // Mark the current exercise type
        switch (this.exerciseType) {
            // Only one option gets the highlight background. For example, exerciseType 8
            // highlights typeOptionCompound, whose id onClick maps back to 8.
            case 1:  this.typeOptionCardio      .setBackgroundResource(2131099831); break;
            case 2:  this.typeOptionFlexibility .setBackgroundResource(2131099831); break;
            case 5:  this.typeOptionStrength    .setBackgroundResource(2131099831); break;
            case 0:  this.typeOptionFirst       .setBackgroundResource(2131099831); break;
            case 6:
                this.exerciseType = 6;
                this.typeOptionBalance     .setBackgroundResource(2131099831); break;
            case 7:  this.typeOptionMobility    .setBackgroundResource(2131099831); break;
            case 8:  this.typeOptionCompound    .setBackgroundResource(2131099831); break;
            case 9:  this.typeOptionIsolation   .setBackgroundResource(2131099831); break;
            case 10: this.typeOptionPlyometric  .setBackgroundResource(2131099831); break;
            case 13: this.typeOptionWarmup      .setBackgroundResource(2131099831); break;
            case 14: this.typeOptionCooldown    .setBackgroundResource(2131099831); break;
            case 15: this.typeOptionOther       .setBackgroundResource(2131099831); break;
            // Values with no option (3, 4, 11, 12, negatives, or above 15) leave every option
            // plain.
            default: break;
        }

        return view;
    }
}
