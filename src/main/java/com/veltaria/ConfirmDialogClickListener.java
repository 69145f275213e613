/*
 * Opens a yes/no confirmation dialog on the context of the NextWorkoutAdapter given at
 * construction. Kind 0 asks about removing an exercise from future workouts and wires action code
 * 12 and dismiss code 18. Any other kind asks about adding one and uses codes 13 and 19. The
 * positive button receives this listener itself, so the handler for the action code can reach the
 * adapter through view.
 */
package com.veltaria;

import android.app.AlertDialog;
import android.view.View;

public final class ConfirmDialogClickListener implements View.OnClickListener{
	 
	public final int kind;
	
	public final NextWorkoutAdapter view;
	
	public ConfirmDialogClickListener(NextWorkoutAdapter view, int kind){
		this.kind = kind;
		
		this.view = view;
	}
	
	 @Override
		public final void onClick(View v) {
		 
		 	// Both branches use the same icon; only the texts and the listener codes differ.
		 	if(kind==0){
			 new AlertDialog.Builder(view.context)
			    .setIcon(2131231034)
			    .setTitle(view.context.getString(R.string.dialog_remove_from_future))
			     .setMessage(view.context.getString(R.string.custom_remove_exercise_text))
			     .setPositiveButton(android.R.string.yes, new DialogActionListener(this, 12))
			     .setNegativeButton(android.R.string.no, new DismissClickListener(18))
			     .show();
			 }else{
				 new AlertDialog.Builder(view.context)
				    .setIcon(2131231034)
				    .setTitle(view.context.getString(R.string.dialog_add_to_future))
				     .setMessage(view.context.getString(R.string.custom_add_exercise_text))
				     .setPositiveButton(android.R.string.yes, new DialogActionListener(this, 13))
				     .setNegativeButton(android.R.string.no, new DismissClickListener(19))
				     .show();
			 }
	 }
	 
}
