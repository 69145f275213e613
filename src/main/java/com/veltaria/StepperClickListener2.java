/*
 * Steps one of the owner dialog's three rest fields by 10, shows a premium toast or dismisses the
 * dialog, chosen by the fixed action code given at construction. Codes 0 and 1 lower and raise
 * rest1Edit, 2 and 3 lower and raise rest3Edit, and 8 lowers rest2Edit. Codes 4 to 6 show the
 * go_premium toast and 7 dismisses the dialog.
 */
package com.veltaria;

import android.view.View;
import android.widget.Toast;

public final class StepperClickListener2 implements View.OnClickListener {

        public final ExerciseEditDialog2 owner;

        public StepperClickListener2(ExerciseEditDialog2 owner, int action) {
            this.action = action;
            this.owner  = owner;
        }

        public final int action;

        @Override
        public final void onClick(View v) {
            switch (action) {
           case 0:
               try {
                   // Text that is not a whole number, such as empty or "1.5", makes parseInt
                   // throw; the empty catch leaves the field unchanged.
                   int val =
                       Integer.parseInt(owner.rest1Edit.getText().toString());
                   val = val - 10;
                   // A decrement is written only if the result stays positive: 25 becomes 15, but
                   // 10 would give 0, which is dropped, so 10 stays shown.
                   if(val > 0)
                       owner.rest1Edit.setText(val + "");

               } catch (Exception e) {}

               break;
           case 1:
               try {
                   int val =
                       Integer.parseInt(owner.rest1Edit.getText().toString());
                   // Increments have no upper bound, and int arithmetic wraps, so a value near
                   // Integer.MAX_VALUE would be written back negative.
                   val = val + 10;
                   owner.rest1Edit.setText(val + "");

               } catch (Exception e) {}

               break;
           case 2:
               try {
                   int val =
                       Integer.parseInt(owner.rest3Edit.getText().toString());
                   val = val - 10;
                   if(val > 0)
                       owner.rest3Edit.setText(val + "");

               } catch (Exception e) {}

               break;
           case 3:
               try {
                   int val =
                       Integer.parseInt(owner.rest3Edit.getText().toString());
                   val = val + 10;
                   owner.rest3Edit.setText(val + "");

               } catch (Exception e) {}

               break;
           case 4:
               Toast.makeText(owner.getContext(), owner.getString(R.string.go_premium), Toast.LENGTH_SHORT).show();
               break;
           case 5:
               Toast.makeText(owner.getContext(), owner.getString(R.string.go_premium), Toast.LENGTH_SHORT).show();
               break;
           case 6:
               Toast.makeText(owner.getContext(), owner.getString(R.string.go_premium), Toast.LENGTH_SHORT).show();
               break;
           case 7:
               owner.dismiss();
               break;


           case 8:
               try {
                   int val =
                       Integer.parseInt(owner.rest2Edit.getText().toString());
                   val = val - 10;
                   if(val > 0)
                       owner.rest2Edit.setText(val + "");

               } catch (Exception e) {}

               break;
           // Reached for code 9 and for any other code not listed above, and raises rest2Edit.
           default:
               try {
                   int val =
                       Integer.parseInt(owner.rest2Edit.getText().toString());
                   val = val + 10;
                   owner.rest2Edit.setText(val + "");

               } catch (Exception e) {}

               break;
            }
     }
}
