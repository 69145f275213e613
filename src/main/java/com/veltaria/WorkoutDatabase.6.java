package com.veltaria;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;


public final class WorkoutDatabase extends SQLiteOpenHelper
{

    /**
     * This is static and must be set before buildSetPlan reaches the exercise name checks, or
     * those checks throw NullPointerException. The names are read from string resources, so e.name
     * must match the resource text exactly.
     */
    public static Context appContext;

    // Builds the warm-up sets; lb weights use unit 1, kg weights use unit 0.
    public final void buildSetPlan(WorkoutExercise e) {

        // warm up sets are only suggested for type 0 exercises
        if (e.type != 0) {
            // Returning here, and at each early return below, skips computeDisplayWeights at the
            // end of the method. Exercises that get no warm-up never reach that call.
            return;
        }

        // no warm up required if starting weight is below 65lb
        if (e.weightLbList.get(0) < 65) {
            return;
        }

        // bench press needs customized warm up/set plan
        if (e.name.equals(appContext.getResources().getString(R.string.bench_press))) {

            // A bench press from 65 up to 154 lb gets no warm-up at all, even though it passed the
            // general 65 lb check above.
            if (e.weightLbList.get(0) < 155) {
                return;
            }
            // Every bench press at 155 lb or more starts with 5 reps at 135 lb / 60 kg. From 155
            // to 219 lb this is the only step.
            com.google.protobuf.y_2.j(135.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
            com.google.protobuf.y_2.j(60.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            e.warmUpReps.add(5);

            // Each range is half-open on the lb value: [220,225), [225,240), and so on. A weight
            // on a boundary such as 225 takes the higher branch. From 250 lb on, two steps are
            // added after the first.
            if (e.weightLbList.get(0)>=220 && e.weightLbList.get(0)<225) {
                e.warmUpReps.add(5);
                com.google.protobuf.y_2.j(180.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(80.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=225 && e.weightLbList.get(0)<240) {
                e.warmUpReps.add(5);
                com.google.protobuf.y_2.j(185.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(85.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=240 && e.weightLbList.get(0)<250) {
                e.warmUpReps.add(5);
                com.google.protobuf.y_2.j(190.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(85.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=250 && e.weightLbList.get(0)<270) {
                e.warmUpReps.add(5);
                com.google.protobuf.y_2.j(175.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(80.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(5);
                com.google.protobuf.y_2.j(220.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(100.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=270 && e.weightLbList.get(0)<275) {
                e.warmUpReps.add(5);
                com.google.protobuf.y_2.j(180.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(80.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(5);
                com.google.protobuf.y_2.j(225.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(100.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=275 && e.weightLbList.get(0)<290) {
                e.warmUpReps.add(5);
                com.google.protobuf.y_2.j(180.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(80.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(5);
                com.google.protobuf.y_2.j(230.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(100.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }

            // heavier lifts get a variable length warm-up/set plan
            else if (e.weightLbList.get(0)>=290 && e.weightLbList.get(0)<=315)
            {
                // 3 steps up to the most recently recorded weight
                if (getWeightUnits().equals("kg"))
                {
                    // The kg path drives its loop from e.weightKgList.get(0), so that list also
                    // needs an entry. Candidates start at 65 kg plus one step.
                    double step = com.google.protobuf.y_2.a(e.weightKgList.get(0), 65.0, 3.0);
                    // The floor of 5 kg, like the 10 lb floor on the lb path, keeps step positive,
                    // so workingWeight grows on every pass and the while loop always ends. For
                    // example, a step of 3 is raised to 5, giving candidates of 70, 75, 80 kg and
                    // so on.
                    if (step < 5.0) step = 5.0;
                    double workingWeight = 65 + step;
                    // The loop stops as soon as the rounded candidate reaches the recorded kg
                    // weight, so every step added stays below it. How many steps come out depends
                    // on step and on the rounding, not on a fixed count.
                    while (roundToIncrement(e.exerciseId,workingWeight,0) < e.weightKgList.get(0)) {
                        e.warmUpReps.add(5);
                        // The lb value is derived from the kg candidate at 2.205 lb per kg. For
                        // example, 70 kg × 2.205 = 154.35 lb, which is passed along with the lb
                        // increment.
                        com.google.protobuf.y_2.j(workingWeight * 2.205, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                        // The kg list is filled through roundToStep here rather than through the
                        // call used for the lb list.
                        e.warmUpWeightsKg.add(roundToStep(workingWeight, getRoundIncrement(0, e.exerciseId)));
                        workingWeight += step;
                    }
                }
                else
                {
                    // The lb path is taken for any units value other than exactly "kg", since
                    // equals is case-sensitive. Candidates start at 135 lb plus one step.
                    double step = com.google.protobuf.y_2.a(e.weightLbList.get(0), 135.0, 3.0);
                    // With a step of 10 the candidates are 145, 155, 165 lb and so on, until the
                    // rounded candidate reaches the recorded lb weight.
                    if (step < 10.0) step = 10.0;
                    double workingWeightLb = 135 + step;
                    while (roundToIncrement(e.exerciseId,workingWeightLb, 1) < e.weightLbList.get(0)) {
                        e.warmUpReps.add(5);
                        com.google.protobuf.y_2.j(workingWeightLb, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                        // The kg value is the lb candidate divided by 2.205. For example, 145 lb /
                        // 2.205 is about 65.76 kg, which is then passed to roundToStep with the kg
                        // increment.
                        e.warmUpWeightsKg.add(roundToStep(workingWeightLb / 2.205, getRoundIncrement(0, e.exerciseId)));
                        workingWeightLb += step;
                    }
                }

            }

            else if (e.weightLbList.get(0) >= 315)
            {
                // 4 steps up to the most recently recorded weight
                if (getWeightUnits().equals("kg"))
                {
                    // A weight of exactly 315 lb is caught by the 290 to 315 branch above, so this
                    // path only sees weights over 315. It differs from that path only in passing
                    // 4.0 where that one passes 3.0.
                    double step = com.google.protobuf.y_2.a(e.weightKgList.get(0), 65.0, 4.0);
                    if (step < 5.0) step = 5.0;
                    double workingWeight = 65 + step;
                    while (roundToIncrement(e.exerciseId, workingWeight, 0) < e.weightKgList.get(0)) {
                        e.warmUpReps.add(5);
                        com.google.protobuf.y_2.j(workingWeight * 2.205, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                        e.warmUpWeightsKg.add(roundToStep(workingWeight, getRoundIncrement(0, e.exerciseId)));
                        workingWeight += step;
                    }
                }
                else
                {
                    double step = com.google.protobuf.y_2.a(e.weightLbList.get(0), 135.0, 4.0);
                    if (step < 10.0) step = 10.0;
                    double workingWeightLb = 135 + step;
                    while (roundToIncrement(e.exerciseId,workingWeightLb, 1) < e.weightLbList.get(0)) {
                        e.warmUpReps.add(5);
                        com.google.protobuf.y_2.j(workingWeightLb, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                        e.warmUpWeightsKg.add(roundToStep(workingWeightLb / 2.205, getRoundIncrement(0, e.exerciseId)));
                        workingWeightLb += step;
                    }
                }

            }
        }

        else if (e.name.equals(appContext.getResources().getString(R.string.squat))) {
            // A squat below 115 lb gets no warm-up, even though it passed the general 65 lb check.
            if (e.weightLbList.get(0)<115) {
                return;
            }
            else if (e.weightLbList.get(0)>=85 && e.weightLbList.get(0)<220) {
                // A squat from 115 to 219 lb gets a single step of 5 reps at 95 lb / 40 kg.
                com.google.protobuf.y_2.j(40.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                com.google.protobuf.y_2.j(95.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                e.warmUpReps.add(5);
                }
            else {

                // A squat at 220 lb or more shares the bench press first step and its tier
                // boundaries. In the 250 to 289 lb tiers its last step uses 3 reps where the bench
                // press uses 5.
                com.google.protobuf.y_2.j(135.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(60.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(5);

                if (e.weightLbList.get(0) >= 220 && e.weightLbList.get(0) < 225) {
                    e.warmUpReps.add(5);
                    com.google.protobuf.y_2.j(180.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                    com.google.protobuf.y_2.j(80.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                } else if (e.weightLbList.get(0) >= 225 && e.weightLbList.get(0) < 240) {
                    e.warmUpReps.add(5);
                    com.google.protobuf.y_2.j(185.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                    com.google.protobuf.y_2.j(85.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                } else if (e.weightLbList.get(0) >= 240 && e.weightLbList.get(0) < 250) {
                    e.warmUpReps.add(5);
                    com.google.protobuf.y_2.j(190.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                    com.google.protobuf.y_2.j(85.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                } else if (e.weightLbList.get(0) >= 250 && e.weightLbList.get(0) < 270) {
                    e.warmUpReps.add(5);
                    com.google.protobuf.y_2.j(175.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                    com.google.protobuf.y_2.j(80.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                    e.warmUpReps.add(3);
                    com.google.protobuf.y_2.j(220.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                    com.google.protobuf.y_2.j(100.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                } else if (e.weightLbList.get(0) >= 270 && e.weightLbList.get(0) < 275) {
                    e.warmUpReps.add(5);
                    com.google.protobuf.y_2.j(180.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                    com.google.protobuf.y_2.j(80.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                    e.warmUpReps.add(3);
                    com.google.protobuf.y_2.j(225.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                    com.google.protobuf.y_2.j(100.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                } else if (e.weightLbList.get(0) >= 275 && e.weightLbList.get(0) < 290) {
                    e.warmUpReps.add(5);
                    com.google.protobuf.y_2.j(180.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                    com.google.protobuf.y_2.j(80.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                    e.warmUpReps.add(3);
                    com.google.protobuf.y_2.j(230.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                    com.google.protobuf.y_2.j(100.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                }
                // heavier lifts get a variable length warm-up/set plan
                else if (e.weightLbList.get(0) >= 290 && e.weightLbList.get(0) <= 315) {
                    // 3 steps up to the most recently recorded weight
                    if (getWeightUnits().equals("kg")) {
                        // This repeats the bench press kg and lb stepping code. An edit to either
                        // copy does not reach the other lift.
                        double step = com.google.protobuf.y_2.a(e.weightKgList.get(0), 65.0, 3.0);
                        if (step < 5.0) step = 5.0;
                        double workingWeight = 65 + step;
                        while (roundToIncrement(e.exerciseId, workingWeight, 0) < e.weightKgList.get(0)) {
                            e.warmUpReps.add(5);
                            com.google.protobuf.y_2.j(workingWeight * 2.205, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                            e.warmUpWeightsKg.add(roundToStep(workingWeight, getRoundIncrement(0, e.exerciseId)));
                            workingWeight += step;
                        }
                    } else {
                        double step = com.google.protobuf.y_2.a(e.weightLbList.get(0), 135.0, 3.0);
                        if (step < 10.0) step = 10.0;

                        double workingWeightLb = 135 + step;

                        while (roundToIncrement(e.exerciseId, workingWeightLb, 1) < e.weightLbList.get(0)) {
                            e.warmUpReps.add(5);
                            com.google.protobuf.y_2.j(workingWeightLb, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                            e.warmUpWeightsKg.add(roundToStep(workingWeightLb / 2.205, getRoundIncrement(0, e.exerciseId)));
                            workingWeightLb += step;
                        }
                    }

                } else if (e.weightLbList.get(0) >= 315) {
                    // 4 steps up to the most recently recorded weight
                    if (getWeightUnits().equals("kg")) {
                        double step = com.google.protobuf.y_2.a(e.weightKgList.get(0), 65.0, 4.0);
                        if (step < 5.0) step = 5.0;
                        double workingWeight = 65 + step;
                        while (roundToIncrement(e.exerciseId, workingWeight, 0) < e.weightKgList.get(0)) {
                            e.warmUpReps.add(5);
                            com.google.protobuf.y_2.j(workingWeight * 2.205, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                            e.warmUpWeightsKg.add(roundToStep(workingWeight, getRoundIncrement(0, e.exerciseId)));
                            workingWeight += step;
                        }
                    } else {
                        double step = com.google.protobuf.y_2.a(e.weightLbList.get(0), 135.0, 4.0);
                        if (step < 10.0) step = 10.0;

                        double workingWeightLb = 135 + step;
                        while (roundToIncrement(e.exerciseId, workingWeightLb, 1) < e.weightLbList.get(0)) {
                            e.warmUpReps.add(5);
                            com.google.protobuf.y_2.j(workingWeightLb, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                            e.warmUpWeightsKg.add(roundToStep(workingWeightLb / 2.205, getRoundIncrement(0, e.exerciseId)));
                            workingWeightLb += step;
                        }
                    }

                }
            }
        }
        else
        {
            // otherwise, generate the standard warm-up/set plan
            com.google.protobuf.y_2.j(20.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            com.google.protobuf.y_2.j(20.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            com.google.protobuf.y_2.j(45.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
            com.google.protobuf.y_2.j(45.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
            // These two 5-rep entries pair with the two 20 kg and two 45 lb calls above. Standard
            // exercises from 65 to 89 lb get only these two steps.
            e.warmUpReps.add(5);
            e.warmUpReps.add(5);

            // Each tier keeps one rep entry together with one lb and one kg call per step. Reps
            // fall as the weight rises: 3 at first, a 2-rep step from 225 lb, and a 1-rep step
            // from 270 lb.
            if (e.weightLbList.get(0)>=90 && e.weightLbList.get(0)<105) {
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(65.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(30.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=105 && e.weightLbList.get(0)<125) {
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(75.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(35.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=125 && e.weightLbList.get(0)<135) {
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(85.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(40.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=135 && e.weightLbList.get(0)<150) {
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(95.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(45.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(115.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(50.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=150 && e.weightLbList.get(0)<160) {
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(95.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(45.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(125.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(55.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=160 && e.weightLbList.get(0)<185) {
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(95.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(45.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(135.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(60.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=185 && e.weightLbList.get(0)<200) {
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(95.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(45.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(135.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(60.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(165.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(75.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=185 && e.weightLbList.get(0)<220) {
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(95.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(45.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(135.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(60.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(175.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(80.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=220 && e.weightLbList.get(0)<225) {
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(95.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(45.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(135.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(60.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(185.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(85.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=225 && e.weightLbList.get(0)<240) {
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(95.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(45.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(135.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(60.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(185.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(85.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(2);
                com.google.protobuf.y_2.j(205.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(95.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=240 && e.weightLbList.get(0)<250) {
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(95.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(45.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(135.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(60.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(185.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(85.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(2);
                com.google.protobuf.y_2.j(215.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(100.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=250 && e.weightLbList.get(0)<270) {
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(95.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(45.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(135.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(60.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(185.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(85.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(2);
                com.google.protobuf.y_2.j(225.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(100.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=270 && e.weightLbList.get(0)<275) {
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(95.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(45.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(135.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(60.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(185.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(85.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(2);
                com.google.protobuf.y_2.j(225.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(100.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(1);
                com.google.protobuf.y_2.j(245.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(110.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=275 && e.weightLbList.get(0)<290) {
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(95.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(45.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(135.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(60.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(185.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(85.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(2);
                com.google.protobuf.y_2.j(225.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(100.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(1);
                com.google.protobuf.y_2.j(255.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(115.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
            else if (e.weightLbList.get(0)>=290) {
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(95.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(45.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(135.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(60.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(3);
                com.google.protobuf.y_2.j(185.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(85.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(2);
                com.google.protobuf.y_2.j(225.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(115.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
                e.warmUpReps.add(1);
                com.google.protobuf.y_2.j(265.0, getRoundIncrement(1, e.exerciseId), e.warmUpWeightsLb);
                com.google.protobuf.y_2.j(120.0, getRoundIncrement(0, e.exerciseId), e.warmUpWeightsKg);
            }
        }

        // This is reached only when no early return fired, after every list has been filled for
        // this exercise.
        computeDisplayWeights(e);
    }

}
