package com.veltaria;

import util.AppLog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.HashMap;

public final class WorkoutDatabase extends SQLiteOpenHelper {
    
    public SQLiteDatabase database = null;
    
    /**
     * Rebuilds the next workout for programId from the program's rows, one day at a time. The
     * weights map is keyed by exercise id, with values in the user's current unit, and it is read
     * differently per branch: as a one-rep max for categories 5 and 10101 and for exercise types
     * 5, 7, 9 and 10, as the increment for types 1, 2 and 6, and as a fixed weight for types 0, 3,
     * 13, 14 and 15. The map is also written to: estimated maxes are put into it, so the caller
     * sees those entries afterwards.
     */
    public final void insertNextWorkout(long programId, HashMap<Long, Double> weights) {
        // None of the deletes and inserts below run inside a transaction, so a throw part way
        // through leaves the tables partly rebuilt.
        openWritableDatabase();
        // Clear the previous next workout and the saved workout
        database.delete("next_workout", null, null);
        database.delete("next_workout_exercises", null, null);
        database.delete("savedworkout", null, null);

        String query = "SELECT * FROM programs WHERE id = " + programId;
        AppLog.i("insertNextWorkout", query);
        // If no program has this id, moveToFirst finds no row and the getInt below throws, after
        // the three tables have already been cleared.
        Cursor c = database.rawQuery(query, null);
        c.moveToFirst();
        // For these two categories the stored one-rep maxes are replaced wholesale by the values
        // in weights.
        if(c.getInt(c.getColumnIndexOrThrow("category")) == 5 || c.getInt(c.getColumnIndexOrThrow("category")) == 10101) {
            int i;
            database.delete("onerepmax", null, null);
            openWritableDatabase();
            database.delete("onerepmax", null, null);
            for(i=0; i < weights.size(); i++) {
                AppLog.i("insert1RM", weights.keySet().toArray()[i] + " " + weights.get(weights.keySet().toArray()[i]));
                // Each value is taken as being in the user's unit and the other column is derived
                // with a factor of 2.205. For example, 100 kg is stored as 220.5 lb, and 225 lb is
                // stored as about 102.04 kg. Any unit other than kg is treated as lb here.
                if(getWeightUnits().equals("kg")) {
                    ContentValues val = new ContentValues();
                    Long add = (Long) weights.keySet().toArray()[i];
                    val.put("exercise_id", add);
                    Double add2 = weights.get(weights.keySet().toArray()[i]);
                    val.put("weightkg", add2);
                    val.put("weightlb", 2.205 * weights.get(weights.keySet().toArray()[i]));
                    database.insertOrThrow("onerepmax", null, val);
                } else {
                    ContentValues val = new ContentValues();
                    Long add = (Long) weights.keySet().toArray()[i];
                    val.put("exercise_id", add);
                    val.put("weightkg", weights.get(weights.keySet().toArray()[i])/2.205);
                    Double add2 = weights.get(weights.keySet().toArray()[i]);
                    val.put("weightlb", add2);
                    database.insertOrThrow("onerepmax", null, val);
                }
            }
        }
        long id;
        // These must run before the day loop, which reads columns such as increment,
        // dependent_exercise_id, deload_percentage and increment_type with getColumnIndexOrThrow.
        addIncrementColumns(database);
        addDependentExerciseColumns(database);
        addDeloadPercentageColumns(database);
        addIncrementTypeColumns(database);
        String realQuery2;
        int i;
        Cursor programtype;
        // The days and realdays values are read from c on every pass, so c must stay open until
        // after this loop.
        for(i = 1; i <= c.getInt(c.getColumnIndexOrThrow("days")); i++) {
            //Iterate through each day of the program
            realQuery2 = "SELECT * from program_exercises WHERE program_id = " + programId + " AND day_number = " + i;
            programtype = database.rawQuery(realQuery2, null);
            programtype.moveToFirst();
            String dayname = "";
            // This throws for a day with no exercise rows as well as for a missing day_name
            // column. Either way the day is still inserted, with an empty name, and the inner loop
            // then runs zero times.
            try {
                dayname = programtype.getString(programtype.getColumnIndexOrThrow("day_name"));
                AppLog.i("insertNextWorkout", "DAYNAME: " + dayname);
            } catch(Exception e) {
                addDayNameColumns(database);
            }
            // The returned row id is the parent id for every exercise row inserted for this day.
            id = insertNextWorkoutDay(i, programId, i, c.getInt(c.getColumnIndexOrThrow("realdays")), dayname);

            AppLog.i("insertNextWorkoutExercises", "Day " + i);
            int j1;
            //Iterate through each exercise of the workout
            for (j1 = 0; j1 < programtype.getCount(); j1++) {
                long exerciseId = programtype.getInt(programtype.getColumnIndexOrThrow("exercise_id"));
                int currentExerciseType = programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype"));
                // The percentage column is multiplied in as a factor: a max of 100 with a
                // percentage of 0.8 gives 80 before rounding. The last argument to
                // roundToIncrement follows the unit, 0 for kg and 1 otherwise.
                if(currentExerciseType == 1 || currentExerciseType == 2 || currentExerciseType == 6) {
                    //Weight is a percentage of the stored one-rep max
                    double trueWeight = getOneRepMaxInUnit(exerciseId);
                    double incrementWeight;
                    // A weights entry for the exercise is used as its increment. Without one, the
                    // default is 2.5 for kg, 5 for lb and 0 for any other unit.
                    if(weights.get(exerciseId) != null) {
                        incrementWeight = weights.get(exerciseId);
                    } else {
                        if(getWeightUnits().equals("kg")) {
                            incrementWeight = 2.5;
                        } else if(getWeightUnits().equals("lb")) {
                            incrementWeight = 5;
                        } else {
                            incrementWeight = 0.0;
                        }
                    }
                    AppLog.i("PuttingWeights", programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")) + " " + trueWeight + " " + incrementWeight);
                    if(getWeightUnits().equals("kg")) {
                        // In kg the lb increment is double the kg one, so 2.5 kg pairs with 5 lb.
                        insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), roundToIncrement(exerciseId, trueWeight*programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), 0), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), incrementWeight, incrementWeight*2, programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                    } else {
                        // In lb the kg increment is half the lb one, so 5 lb pairs with 2.5 kg.
                        insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), roundToIncrement(exerciseId, trueWeight*programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), 1), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), incrementWeight/2, incrementWeight, programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                    }
                } else if(currentExerciseType == 5 || currentExerciseType == 7 || currentExerciseType == 9 || currentExerciseType == 10) {
                    AppLog.i("insertNextWorkout", "LVYSAURSEXERCISE || MADCOW");
                    // The estimate is used whenever no stored max is read back.
                    double estimatedOneRM = estimateOneRepMax(exerciseId);
                    String query1 = "SELECT weightkg, weightlb FROM onerepmax WHERE exercise_id = " + exerciseId;
                    Cursor z2 = database.rawQuery(query1, null);
                    // Stays at the estimate when the user's input is stored as the new one-rep max
                    double trueWeight2 = estimatedOneRM;
                    // No stored max exists for this exercise yet.
                    if(z2 == null || z2.getCount() == 0) {
                        if (z2 != null) {
                            z2.close();
                        }
                        // The user's value becomes the stored max, while this day's weight is
                        // still worked out from the estimate.
                        if (weights.get(exerciseId) != null) { //If not set yet and we have user input
                            setOneRepMax(exerciseId, weights.get(exerciseId));
                        } else {
                            if(weights.get(exerciseId)!=null) {
                                trueWeight2 = getOneRepMaxInUnit(exerciseId);
                            } else {
                                // The estimate is put into weights so that later days of the
                                // program with the same exercise take the stored-max branch
                                // instead of inserting it again.
                                trueWeight2 = estimatedOneRM;
                                weights.put(exerciseId, trueWeight2);
                                if(getWeightUnits().equals("kg")) {
                                    ContentValues val = new ContentValues();
                                    val.put("exercise_id", exerciseId);
                                    val.put("weightkg", trueWeight2);
                                    val.put("weightlb", 2.205 * trueWeight2);
                                    database.insertOrThrow("onerepmax", null, val);
                                } else {
                                    ContentValues val = new ContentValues();
                                    val.put("exercise_id", exerciseId);
                                    val.put("weightkg", trueWeight2/2.205);
                                    val.put("weightlb", trueWeight2);
                                    database.insertOrThrow("onerepmax", null, val);
                                }
                            }
                        }
                    } else {
                        z2.close();
                        // A stored max exists; it is read only when weights has an entry for the
                        // exercise.
                        if(weights.get(exerciseId)!=null) {
                            trueWeight2 = getOneRepMaxInUnit(exerciseId);
                        } else {
                            trueWeight2 = estimatedOneRM;
                            weights.put(exerciseId, trueWeight2);
                            if(getWeightUnits().equals("kg")) {
                                ContentValues val = new ContentValues();
                                val.put("exercise_id", exerciseId);
                                val.put("weightkg", trueWeight2);
                                val.put("weightlb", 2.205 * trueWeight2);
                                database.insertOrThrow("onerepmax", null, val);
                            } else {
                                ContentValues val = new ContentValues();
                                val.put("exercise_id", exerciseId);
                                val.put("weightkg", trueWeight2/2.205);
                                val.put("weightlb", trueWeight2);
                                database.insertOrThrow("onerepmax", null, val);
                            }
                        }
                    }
                    if(getWeightUnits().equals("kg")) {
                        // The increments for these types come from the program's own incrementkg
                        // and incrementlb columns, not from weights.
                        insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), roundToIncrement(exerciseId, trueWeight2*programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), 0), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementkg")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementlb")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                    } else {
                        insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), roundToIncrement(exerciseId, trueWeight2*programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), 1), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementkg")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementlb")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                    }
                } else if(currentExerciseType == 8) {
                    //Weight is based on the one-rep max of the dependent exercise
                    long dependent = programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id"));
                    // The max is looked up and, if needed, estimated and stored under the
                    // dependent exercise's id. Rounding, though, uses this exercise's id.
                    double estimatedOneRM = estimateOneRepMax(dependent);
                    double trueWeight3;
                    if(weights.get(dependent)!=null) {
                        trueWeight3 = getOneRepMaxInUnit(dependent);
                    } else {
                        trueWeight3 = estimatedOneRM;
                        // Recording the dependent id in weights keeps the estimate from being
                        // inserted again for a later row that uses the same dependent.
                        weights.put(dependent, trueWeight3);
                        if(getWeightUnits().equals("kg")) {
                            ContentValues val = new ContentValues();
                            val.put("exercise_id", dependent);
                            val.put("weightkg", trueWeight3);
                            val.put("weightlb", 2.205 * trueWeight3);
                            database.insertOrThrow("onerepmax", null, val);
                        } else {
                            ContentValues val = new ContentValues();
                            val.put("exercise_id", dependent);
                            val.put("weightkg", trueWeight3/2.205);
                            val.put("weightlb", trueWeight3);
                            database.insertOrThrow("onerepmax", null, val);
                        }
                    }
                    if(getWeightUnits().equals("kg")) {
                        insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), roundToIncrement(exerciseId, trueWeight3*programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")),0), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementkg")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementlb")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                    } else {
                        insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), roundToIncrement(exerciseId, trueWeight3*programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")),1), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementkg")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementlb")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                    }
                } else if(currentExerciseType == 0 || currentExerciseType == 3 || currentExerciseType == 13 || currentExerciseType == 14 || currentExerciseType == 15) {
                    //Weight given by the user, else the program's fixed weight
                    if(weights.get(exerciseId)!=null) {
                        // A user-given weight is passed as is, without rounding.
                        insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), weights.get(exerciseId), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementkg")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementlb")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                    } else {
                        if(getWeightUnits().equals("kg")) {
                            // Without user input, the program's fixed weight column for the
                            // current unit is used.
                            insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), programtype.getDouble(programtype.getColumnIndexOrThrow("weightkg")), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementkg")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementlb")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                        } else {
                            insertNextWorkoutExercise(id, exerciseId, programtype.getLong(programtype.getColumnIndexOrThrow("dependent_exercise_id")), programtype.getDouble(programtype.getColumnIndexOrThrow("weightlb")), programtype.getInt(programtype.getColumnIndexOrThrow("reps")), programtype.getInt(programtype.getColumnIndexOrThrow("set_number")), programtype.getInt(programtype.getColumnIndexOrThrow("exercise_number")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementkg")), programtype.getDouble(programtype.getColumnIndexOrThrow("incrementlb")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime1")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime2")), programtype.getInt(programtype.getColumnIndexOrThrow("resttime3")),0, programtype.getInt(programtype.getColumnIndexOrThrow("failuresallowed")), programtype.getInt(programtype.getColumnIndexOrThrow("deload_percentage")), programtype.getInt(programtype.getColumnIndexOrThrow("exercisetype")), programtype.getInt(programtype.getColumnIndexOrThrow("reptype")), programtype.getInt(programtype.getColumnIndexOrThrow("increment_type")), programtype.getDouble(programtype.getColumnIndexOrThrow("percentage")), programtype.getString(programtype.getColumnIndexOrThrow("increment")));
                        }
                    }
                }
                // This sits outside the type branches, so rows of any other exercise type are
                // skipped without inserting anything.
                programtype.moveToNext();
            }
            programtype.close();
        }

        c.close();
        // Maxes are kept only for exercise ids that appear in the new next workout with a
        // max-based type (1, 2, 5, 6, 7, 8, 9 or 10). A max stored only under a type-8 dependent
        // id is removed unless that id also appears there itself.
        database.execSQL("DELETE FROM onerepmax WHERE exercise_id NOT IN (SELECT exercise_id FROM next_workout_exercises WHERE exercisetype = 1 OR exercisetype = 2 OR exercisetype = 6 OR exercisetype = 5 OR exercisetype = 7 OR exercisetype = 8 OR exercisetype = 9 OR exercisetype = 10)");
    }
}
