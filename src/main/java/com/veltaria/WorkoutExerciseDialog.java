/*
 * Builds a dialog that lists each exercise of one program with a name, minus button, weight input,
 * unit label and plus button, and wires up a seek bar and a start button. onCreateView queries the
 * program's exercises and fills parallel arrays indexed by row. It then hands the dialog itself to
 * the touch, seek-bar and click listeners, which can read those arrays. The seek bar starts from
 * the heaviest cursor weight, and the cursor is closed once every value it gave has been copied
 * into views or arrays.
 */
package com.veltaria;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public class WorkoutExerciseDialog extends BaseDialogFragment{

	/**
	 * weightInputs, exerciseNameViews, weightValues, exerciseIds and exerciseRows share one index
	 * per exercise row and are sized to the query's row count in onCreateView.
	 */
	public EditText[] weightInputs;

	public TextView[] exerciseNameViews;
	/**
	 * Holds the cursor weight in the display unit, not the one-rep-max figure that may replace the
	 * input text.
	 */
	public double[] weightValues;
	public WorkoutDatabase database;
	public long[] exerciseIds;
	public LinearLayout[] exerciseRows;

	public CheckBox checkBox1;
	public CheckBox checkBox2;
	public int progress = 50;
	public final int unsetIndex = -1;

	public final HashMap valueCache = new HashMap<String, Object>();
	
	/**
	 * Stored unit values 0 and -1 mean kilograms; every other value means pounds.
	 */
	public final String getWeightUnit(){
		int tmp = WorkoutView.getIntPref(this.getContext() , 0, "weightunits");
		if(tmp == 0 || tmp == -1)
			return "kg";
		else 
			return "lb";
		
	}
	
	public final int textSize = 18;
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.database = WorkoutDatabase.getInstance(this.getActivity());
    	View rootView = inflater.inflate(R.layout.initial_dialog, container);

        Button cancel = (Button) rootView.findViewById(R.id.cancel_button);
        cancel.setOnClickListener(new ButtonClickListener(this, 16));

        // Both arguments must be present; a missing routinename makes the equals call below throw.
        long routineId = getArguments().getLong("id");

        String routineName = getArguments().getString("routinename");
        
        // The arms info view appears only for two routine names, matched exactly and
        // case-sensitively.
        if(routineName.equals("GreySkull LP - Jordans variant") || routineName.equals("GreySkull LP with Arms")){
        	rootView.findViewById(R.id.armsInfo).setVisibility(View.VISIBLE);
        }
        
        this.checkBox1 = (CheckBox)rootView.findViewById(R.id.warmUps);
		checkBox2 = (CheckBox)rootView.findViewById(R.id.feasy);
		
		getDialog().setTitle(routineName);
		this.setStyle(STYLE_NO_TITLE, 2132017494);
		WorkoutDatabase tmpDatabase = this.database;
		tmpDatabase.openWritableDatabase();

		// Joins program exercises to exercises for this program and collapses each exercise to one
		// row, taking the largest stored weight and increment per unit, sorted by name ignoring
		// case.
		String query = "SELECT " +
		" exercise_id, " +
		"exercise_name, " +
		"MAX(weightkg) as weightkg, " +
		" MAX(weightlb) AS weightlb, " +
		"MAX(incrementkg) AS incrementkg, " +
		" MAX(incrementlb) AS incrementlb, " +"type" +
				" FROM (SELECT * FROM program_exercises INNER JOIN exercises ON " +
				" program_exercises.exercise_id = exercises.id) " +
				"WHERE program_id = " + routineId + " GROUP BY exercise_id" + 
				" ORDER BY lower(exercise_name)";
				
		Cursor cursor = tmpDatabase.database.rawQuery(query,null);
		cursor.moveToFirst();
		// With no rows every array is empty, the loop does nothing and maxWeight stays -1.
		int numExercises = cursor.getCount();
		
		
		SeekBar seek = (SeekBar)rootView.findViewById(R.id.seekBar1);
		Button button = (Button)rootView.findViewById(R.id.button1);
		LinearLayout weightElements = (LinearLayout)rootView.findViewById(R.id.weightElements);
		
		exerciseIds = new long[cursor.getCount()];
		exerciseNameViews = new TextView[cursor.getCount()];
		weightInputs = new EditText[cursor.getCount()];
		
		weightValues = new double[cursor.getCount()];
		exerciseRows = new LinearLayout[cursor.getCount()];
		
		String weightUnit = getWeightUnit();
		
		int weightUnits = WorkoutView.getIntPref(this.getContext() , 0, "weightunits");

		// 5dp in pixels
		final float scale = getResources().getDisplayMetrics().density;
    	// Converts 5 dp to pixels, adding 0.5 before truncating, e.g. density 2.0 gives 10.5 and
    	// so 10 px.
    	int padding = (int) (5 * scale + 0.5f);
		double maxWeight = -1;
    	
		for(int i  = 0; i < numExercises; i++){
			exerciseRows[i] = new LinearLayout(this.getContext());
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 13f);
			exerciseRows[i].setLayoutParams(params);
			exerciseRows[i].setOrientation(LinearLayout.HORIZONTAL);
			exerciseRows[i].setGravity(Gravity.CENTER_VERTICAL);
			
			exerciseNameViews[i] = new TextView(this.getContext());
			LayoutParams params2 =
				new LayoutParams(0, LayoutParams.WRAP_CONTENT, 6f);
			exerciseNameViews[i].setLayoutParams(params2);
			
			exerciseNameViews[i].setText(cursor.getString(cursor.getColumnIndexOrThrow("exercise_name")));
			exerciseNameViews[i].setPadding(padding, padding, padding, padding);
			exerciseIds[i] = cursor.getLong(cursor.getColumnIndexOrThrow("exercise_id"));
			exerciseNameViews[i].setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		    exerciseNameViews[i].setBackgroundColor(Color.TRANSPARENT);
		    exerciseNameViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize );

		    exerciseNameViews[i].setTextAppearance(android.R.style.TextAppearance_Medium);
		    
		    
		    weightInputs[i] = new EditText(this.getContext());
		    // The input starts unfocusable; touches go to a WeightTouchListener given this dialog,
		    // the row index and 1.
		    weightInputs[i].setFocusable(false); 
		    weightInputs[i].setRawInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		    weightInputs[i].setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		    // The key listener limits typed characters to digits, a dot and a minus sign.
		    weightInputs[i].setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
		    weightInputs[i].setMaxLines(1);
		    weightInputs[i].setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		    weightInputs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize );
		    weightInputs[i].setTextAppearance(android.R.style.TextAppearance_Medium);
		    weightInputs[i].setBackgroundResource(R.drawable.edittext);
		    
		    weightInputs[i].setOnTouchListener(new WeightTouchListener(this, i, 1));
		    
		    
		    LayoutParams params3 =new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f);
		    
		    weightInputs[i].setLayoutParams(params3);
		    
			// Starting text is the cursor's maximum weight in the chosen unit rounded to two
			// decimals, e.g. 62.456 shows as "62.46" and 60 as "60.0".
			if(weightUnit.equals("kg"))
			{
				weightInputs[i].setText(NextWorkoutFragment.roundToTwoDecimals (
						cursor.getDouble(
						cursor.getColumnIndexOrThrow("weightkg")))+"");
			}
			else
			{
				weightInputs[i].setText(NextWorkoutFragment.roundToTwoDecimals (
						cursor.getDouble(
						cursor.getColumnIndexOrThrow("weightlb")))+"");
			}
			
			
		    double webOneRepMax = this.database.getOneRepMaxInUnit(this.exerciseIds[i]);
		    // A positive one-rep max from the database replaces that text with roundToIncrement's
		    // result; zero or a negative value keeps the cursor weight.
		    if(webOneRepMax > 0){
		    	weightInputs[i].setText(database.roundToIncrement(exerciseIds[i], webOneRepMax, weightUnits)+ "");
		    }
			
			if(weightUnit.equals("kg"))
				weightValues[i] =cursor.getDouble(cursor.getColumnIndexOrThrow("weightkg")); 
			else
				weightValues[i] =cursor.getDouble(cursor.getColumnIndexOrThrow("weightlb"));
			
			if(weightValues[i] > maxWeight)
				maxWeight = weightValues[i];
						
			TextView kgLb = new TextView(this.getActivity());
			kgLb.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			
			kgLb.setPadding(padding, 0, 0, 0);
			
			kgLb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			kgLb.setTextAppearance(android.R.style.TextAppearance_Medium);
			kgLb.setSingleLine();
			if(getWeightUnit().equals("kg"))
			{
				kgLb.setText("kg");
			}
			else
			{
				kgLb.setText("lb");
			}
			
		    ImageButton incWeight = new ImageButton(this.getContext());
		    incWeight.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.5f));
		    incWeight.setImageResource(R.drawable.add);
		    incWeight.setBackgroundResource(0);
		   
		    // Plus and minus pass the row index twice, then 0 or 1, to WeightStepClickListener3,
		    // which is wrapped in a RepeatTouchListener.
		    incWeight.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener3(this, i, i, 0)));
		    
		    ImageButton decWeight = new ImageButton(this.getContext());
		    
		    decWeight.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.5f));
		    decWeight.setImageResource(R.drawable.minus);
		    decWeight.setBackgroundResource(0);
		    decWeight.setOnTouchListener(new RepeatTouchListener(new WeightStepClickListener3(this, i, i, 1)));
		    
			exerciseRows[i].addView(exerciseNameViews[i]);
			exerciseRows[i].addView(decWeight);
			exerciseRows[i].addView(weightInputs[i]);
			exerciseRows[i].addView(kgLb);
			exerciseRows[i].addView(incWeight);
			
			weightElements.addView(exerciseRows[i]);

			cursor.moveToNext();
			
		}
		
		// Divides by 2.5 and truncates: a heaviest weight of 100 gives progress 40, 101 also gives
		// 40, and the empty case of -1 gives 0.
		progress = (int)(maxWeight/2.5);
		seek.setProgress(progress);
		seek.setOnSeekBarChangeListener(new WeightSeekListener(this,numExercises));
		button.setOnClickListener(new WorkoutClickListener(this, routineId, 3)); 		
		Toast.makeText(
				this.getActivity(), this.getString(R.string.initial_dialog_instword),
				Toast.LENGTH_SHORT).show();
		cursor.close();
	
		return rootView;
    }

}
