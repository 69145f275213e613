package com.veltaria;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

public final class ExercisesFilterQueryProvider
  implements FilterQueryProvider
{
  public final ExercisesListActivity activity;

  public ExercisesFilterQueryProvider(ExercisesListActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Matches the typed text anywhere in the name and sorts names case-insensitively. The id is
   * aliased to _id, which CursorAdapter requires. A "%" or "_" in the filter acts as a wildcard.
   */
  @Override
  public final Cursor runQuery(CharSequence constraint)
  {
    WorkoutDatabase workoutDatabase = this.activity.database;
    String filter = constraint.toString();
    workoutDatabase.openWritableDatabase();
    // The filter text is bound as an argument so quotes in exercise names cannot break the query
    return workoutDatabase.database
            .rawQuery("SELECT id _id, * FROM exercises WHERE deleted = 0 AND exercise_name LIKE ? ORDER BY LOWER(exercise_name)",
                    new String[] { "%" + filter + "%" });
  }
}
