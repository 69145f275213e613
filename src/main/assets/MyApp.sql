-- Makes src/main/assets/MyApp.db, the database the app copies on first start (see README).
-- Every column the code's SQL reads or writes, including those the code's adders create with
-- ALTER TABLE when an older database lacks them (exercises: original_name, deleted, show_graph,
-- roundkg, roundlb, tonnage_multiple, rest_time, rest_time_last_rep, warmup_type, barbell_kg,
-- barbell_lb; programs: noofdays, deleted; program_exercises and next_workout_exercises:
-- increment, increment_type, deload_percentage, dependent_exercise_id; program_exercises and
-- next_workout: day_name; history_exercises: type; body_weight: weightkg, weightlb). The adders
-- check for their column first, so they leave these as they are; the seed below carries the
-- values they would have set. The warmups table is left to the code, which creates and fills it
-- from its string resources.
PRAGMA user_version = 3;

create table exercises (id integer primary key, exercise_name text, explanation text, exercise_video text, type integer, target_body integer, picturetype integer, exercise_pic1 text, exercise_pic2 text, original_name text, deleted integer default 0, show_graph integer default 1, roundkg real default 2.5, roundlb real default 5, tonnage_multiple integer default 1, rest_time integer default 60, rest_time_last_rep integer default 90, warmup_type integer default -1, barbell_kg real default 20.0, barbell_lb real default 45.0);
create table programs (id integer primary key, routine text, routine_short_name text, explanation text, category integer, routinetype text, days integer, realdays integer, program_days integer, theme_color integer, when_to_update_weights integer, noofdays integer, deleted integer default 0);
create table program_exercises (id integer primary key, program_id integer, exercise_id integer, day_number integer, exercise_number integer, set_number integer, reps integer, reptype integer, weightkg real, weightlb real, percentage real, incrementkg real, incrementlb real, failuresallowed integer, exercisetype integer, resttime1 integer, resttime2 integer, resttime3 integer, increment text, increment_type integer default 0, deload_percentage integer default 10, dependent_exercise_id integer, day_name text);
create table next_workout (id integer primary key, date integer, program_id integer, day integer, realdays integer, day_name text);
create table next_workout_exercises (id integer primary key, next_id integer, exercise_id integer, exercise_number integer, set_number integer, reps integer, reptype integer, weightkg real, weightlb real, percentage real, incrementkg real, incrementlb real, failures integer, failuresallowed integer, exercisetype integer, resttime1 integer, resttime2 integer, resttime3 integer, increment text, increment_type integer default 0, deload_percentage integer default 10, dependent_exercise_id integer);
create table history (id integer primary key, date integer, program_id integer, day integer, realdays integer, duration integer, percentage integer, note text, day_name text);
create table history_exercises (id integer primary key, history_id integer, exercise_id integer, exercise_number integer, set_number integer, reps integer, max_reps integer, reptype integer, weightkg real, weightlb real, percentage real, duration integer, type integer default 0);
create table body_weight (id integer primary key, date integer, weight real, weightkg double, weightlb double);
create table onerepmax (id integer primary key, exercise_id integer, weightkg real, weightlb real, oldweightkg real, oldweightlb real);
create table weights (id integer primary key, weight real, count integer, type integer, weightunit integer);
create table savedworkout (id integer primary key, type integer, index1 integer, index2 integer, intvalue integer, doublevalue real, stringvalue text, backedup integer);
create table freecustomworkouts (id integer primary key, count integer, backedup integer);
create table current_program (id integer primary key);

-- The free custom-workout quota, as the code seeds it when the table is missing.
insert into freecustomworkouts (count, backedup) values (5, 5);

-- Barbell exercises (type 0 gets the warm-up builders).
insert into exercises (id, exercise_name, explanation, exercise_video, type, target_body, picturetype) values
 (1, 'Squat', '', '', 0, 0, -1),
 (2, 'Bench Press', '', '', 0, 0, -1),
 (3, 'Barbell Row', '', '', 0, 0, -1),
 (4, 'Overhead Press', '', '', 0, 0, -1),
 (5, 'Deadlift', '', '', 0, 0, -1);

-- 'StrongLifts 5x5' (named by the CSV import): days A and B alternate, fixed weights
-- (exercisetype 0) starting at the empty bar, +2.5 kg / +5 lb after a good session.
insert into programs (id, routine, routine_short_name, explanation, category, routinetype, days, realdays, program_days, theme_color, when_to_update_weights) values
 (1, 'StrongLifts 5x5', 'SL 5x5', 'Two workouts, A and B, alternated three times a week.', 0, 'Strength', 2, 2, 2, 0, 100);

insert into program_exercises (program_id, exercise_id, day_number, exercise_number, set_number, reps, reptype, weightkg, weightlb, percentage, incrementkg, incrementlb, failuresallowed, exercisetype, resttime1, resttime2, resttime3) values
 (1, 1, 1, 1, 1, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 1, 1, 1, 2, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 1, 1, 1, 3, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 1, 1, 1, 4, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 1, 1, 1, 5, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 2, 1, 2, 1, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 2, 1, 2, 2, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 2, 1, 2, 3, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 2, 1, 2, 4, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 2, 1, 2, 5, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 3, 1, 3, 1, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 3, 1, 3, 2, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 3, 1, 3, 3, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 3, 1, 3, 4, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 3, 1, 3, 5, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 1, 2, 1, 1, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 1, 2, 1, 2, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 1, 2, 1, 3, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 1, 2, 1, 4, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 1, 2, 1, 5, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 4, 2, 2, 1, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 4, 2, 2, 2, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 4, 2, 2, 3, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 4, 2, 2, 4, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 4, 2, 2, 5, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300),
 (1, 5, 2, 3, 1, 5, 0, 20.0, 45.0, 1.0, 2.5, 5.0, 3, 0, 90, 180, 300);

-- What the adders set when they add their column: each exercise's original name, and the
-- program's training days a week (3 outside categories 1 and 7).
update exercises set original_name = exercise_name;
update programs set noofdays = 3;
