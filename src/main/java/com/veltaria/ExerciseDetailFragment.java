/*
 * Builds the detail page for one exercise. It reads the exercise_id argument, fetches that
 * exercise's row from the exercises table, and fills a muscle-group title, an HTML explanation, a
 * still or two-frame animated picture and a clickable video title from the row's columns. Two
 * preferences can hide the explanation and the picture, and the dark theme inverts the picture
 * colours. When no row matches, the layout's own defaults stay in place. In every case a non-null
 * cursor is closed and one button is hidden before the view is returned.
 */
package com.veltaria;

import util.AppPrefs;

import android.database.Cursor;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

// Fragment that displays the muscle group, explanation, picture(s) and video link of an exercise
public class ExerciseDetailFragment extends Fragment
{
    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(0x7f0d0083, viewgroup, false);
        WorkoutDatabase workoutDatabase = WorkoutDatabase.getInstance(getActivity());
        long l = getArguments().getLong("exercise_id");
        // The query below runs on the instance's database field, so the database is opened first.
        workoutDatabase.openWritableDatabase();
        // The id is a long from the arguments, appended as a number; only the first matching row
        // is read.
        Cursor cursor = workoutDatabase.database.rawQuery((new StringBuilder()).append("SELECT * FROM exercises WHERE id = ").append(l).toString(), null);
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String explanationText = cursor.getString(cursor.getColumnIndexOrThrow("explanation"));
            String type = cursor.getString(cursor.getColumnIndexOrThrow("exercise_video"));
            String pic1 = cursor.getString(cursor.getColumnIndexOrThrow("exercise_pic1"));
            String pic2 = cursor.getString(cursor.getColumnIndexOrThrow("exercise_pic2"));
            int exerciseNumber = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            int exercisePictureType = cursor.getInt(cursor.getColumnIndexOrThrow("picturetype"));

            TextView muscleGroupTextView = (TextView) view.findViewById(R.id.muscle_group_title);
            // The type column picks one of seven muscle-group strings for values 0 to 6; any other
            // value leaves the title text from the layout.
            switch (exerciseNumber) {
                case 0:
                    muscleGroupTextView.setText(getResources().getString(R.string.muscleGroupA));
                    break;
                case 1:
                    muscleGroupTextView.setText(getResources().getString(R.string.muscleGroupL));
                    break;
                case 2:
                    muscleGroupTextView.setText(getResources().getString(R.string.muscleGroupC));
                    break;
                case 3:
                    muscleGroupTextView.setText(getResources().getString(R.string.muscleGroupF));
                    break;
                case 4:
                    muscleGroupTextView.setText(getResources().getString(R.string.muscleGroupPl));
                    break;
                case 5:
                    muscleGroupTextView.setText(getResources().getString(R.string.muscleGroupObl));
                    break;
                case 6:
                    muscleGroupTextView.setText(getResources().getString(R.string.muscleGroupD));
                    break;
            }

            TextView explanation = (TextView) view.findViewById(R.id.exercise_detail_tv);
            // The explanation column holds HTML markup, which is rendered rather than shown as raw
            // tags.
            explanation.setText(Html.fromHtml(explanationText));

            // Both display preferences default to true, so the explanation and the picture show
            // unless they are turned off.
            if (!AppPrefs.get(getContext()).getBoolean("display_description", true))
                explanation.setVisibility(View.GONE);

            ImageView animView = (ImageView) view.findViewById(R.id.exAnimView);


            if (!AppPrefs.get(getContext()).getBoolean("display_picture", true)) {
                animView.setVisibility(View.GONE);
            } else {
                // Inverts the colours of the pictures for the dark theme
                float[] colorTransform = {
                        -1.0f, 0, 0, 0, 255,
                        0, -1.0f, 0, 0, 255,
                        0, 0, -1.0f, 0, 255,
                        0, 0, 0, 1.0f, 0
                };
                // Picture type -1 means no picture, 0 a two-frame animation from pic1 and pic2,
                // and 1 a single still from pic1; any other value leaves the image view as laid
                // out.
                if (exercisePictureType == -1)
                {
                    try {
                        animView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        animView.setVisibility(View.GONE);
                    }
                } else if (exercisePictureType == 0) {
                    try {
                        AnimationDrawable anim = new AnimationDrawable();
                        anim.setOneShot(false);

                        // Pictures are looked up by resource name at runtime. A name with no
                        // drawable yields identifier 0, getDrawable then throws, and the catch
                        // hides the view.
                        Drawable frame1 = getResources().getDrawable(getResources().getIdentifier(pic1, "drawable", getActivity().getPackageName()));
                        Drawable frame2 = getResources().getDrawable(getResources().getIdentifier(pic2, "drawable", getActivity().getPackageName()));
                        if (WorkoutView.getBoolPref(getContext(), "theme_dark")) {
                            // Each colour channel becomes 255 minus its value while alpha is kept,
                            // so white pixels turn black and black pixels turn white.
                            frame1.setColorFilter(new ColorMatrixColorFilter(colorTransform));
                            frame2.setColorFilter(new ColorMatrixColorFilter(colorTransform));
                        }
                        // Each frame shows for 700 ms, and because one-shot is off the pair keeps
                        // looping.
                        anim.addFrame(frame1, 700);
                        anim.addFrame(frame2, 700);
                        animView.setImageDrawable(anim);

                        // Making the drawable visible with a restart before start() makes the
                        // animation begin from the first frame.
                        anim.setVisible(true, true);
                        anim.start();
                    } catch (Exception e) {
                        animView.setVisibility(View.GONE);
                    }
                } else if (exercisePictureType == 1) {
                    try {
                        animView.setVisibility(View.VISIBLE);
                        Drawable drawableImg = getResources().getDrawable(getResources().getIdentifier(pic1, "drawable", getActivity().getPackageName()));

                        if (WorkoutView.getBoolPref(getActivity(), "theme_dark")) {
                            drawableImg.setColorFilter(new ColorMatrixColorFilter(colorTransform));
                        }
                        animView.setImageDrawable(drawableImg);
                    } catch (Exception e) {
                        animView.setVisibility(View.GONE);
                    }
                }
            }


            TextView lv = (TextView) view.findViewById(R.id.exercise_video_title_tv);
            // The listener receives the exercise_video column value and acts on it when the video
            // title is tapped.
            lv.setOnClickListener(new ClickActionListener2(4, this, type));

        }

        if(cursor != null)
            cursor.close();
        ((Button)view.findViewById(0x7f0a00d7)).setVisibility(View.GONE);
        return view;

    }
}
