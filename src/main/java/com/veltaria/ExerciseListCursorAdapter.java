/*
 * Backs an expandable exercise list. Each group row shows an exercise name from the group cursor.
 * Expanding a group asks the activity's database for a child cursor keyed by the group's "id"
 * column. Each child row renders the HTML explanation and attaches click listeners built from that
 * exercise's "_id", name and video. It then shows a picture chosen by "picturetype": hidden, a
 * looping two-frame animation, or one still image. Pictures are looked up by drawable resource
 * name when the row is bound, and their colours are inverted when the dark-theme preference is on.
 */
package com.veltaria;

import android.content.Context;
import android.database.Cursor;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class ExerciseListCursorAdapter extends CursorTreeAdapter {
    public final Cursor cursor;
    /**
     * Supplies the database that getChildrenCursor queries, and the resources and package name
     * used to look up exercise pictures by name.
     */
    public final ExercisesListActivity activity;

    /**
     * Fills a child row from the exercise cursor that CursorTreeAdapter has positioned. If any
     * column named here is missing, getColumnIndexOrThrow throws before the listeners or the
     * picture are set.
     */
    @Override
    public final void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
        ImageView imageView = view.findViewById(R.id.exercise_pic);
        TextView tv = view.findViewById(R.id.exercise_explanation);
        String video = cursor.getString(cursor.getColumnIndexOrThrow("exercise_video"));
        TextView viewTracker = view.findViewById(R.id.editTrackerButton);
        TextView viewGraph = view.findViewById(R.id.viewGraph);
        TextView editButton = view.findViewById(R.id.editButton);
        TextView infoButton = view.findViewById(R.id.infoButton);

        final long exerciseId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        final String exerciseName = cursor.getString(cursor.getColumnIndexOrThrow("exercise_name"));
        // Each button's listener captures this row's own id, name or video, so every row's buttons
        // act on its own exercise. The trailing integers are passed unchanged to those listener
        // classes.
        infoButton.setOnClickListener(new ClickActionListener(context, exerciseName, exerciseId));

        editButton.setOnClickListener(new WorkoutClickListener(this, exerciseId, 0));
        viewGraph.setOnClickListener(new ClickActionListener(this, context, exerciseId, 2));
        viewTracker.setOnClickListener(new ClickActionListener2(6, this, video));

        // The explanation column holds HTML markup, which is rendered into styled text for the
        // view.
        tv.setText(Html.fromHtml(cursor.getString(cursor.getColumnIndexOrThrow("explanation"))));
        String pic1Name = cursor.getString(cursor.getColumnIndexOrThrow("exercise_pic1"));
        String pic2Name = cursor.getString(cursor.getColumnIndexOrThrow("exercise_pic2"));
        int pictureType = cursor.getInt(cursor.getColumnIndexOrThrow("picturetype"));

        // Color matrix that inverts the picture colors for the dark theme
        float[] m2 = {
                -1.0f, 0, 0, 0, 255,
                0, -1.0f, 0, 0, 255,
                0, 0, -1.0f, 0, 255,
                0, 0, 0, 1.0f, 0
        };

        // A picturetype of -1 hides the picture, and 0 and 1 show it. Any other value sets neither
        // visibility nor drawable, so a reused row view keeps whatever it showed before.
        if (pictureType == -1) {
            try {
                imageView.setVisibility(View.GONE);
            } catch (Exception e) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            if (pictureType == 0) {
                try {
                    imageView.setVisibility(View.VISIBLE);
                    AnimationDrawable animationDrawable = new AnimationDrawable();
                    animationDrawable.setOneShot(false);
                    // getIdentifier returns 0 when no drawable has that name. getDrawable(0) then
                    // throws, so the catch below hides the picture instead of failing the whole
                    // bind.
                    Drawable pic1Drawable = activity.getResources().getDrawable(activity.getResources().getIdentifier(pic1Name, "drawable", activity.getPackageName()));
                    Drawable pic2Drawable = activity.getResources().getDrawable(activity.getResources().getIdentifier(pic2Name, "drawable", activity.getPackageName()));

                    // The dark-theme matrix maps each colour channel c to 255 − c and keeps alpha,
                    // so a channel value of 200 becomes 55.
                    if (WorkoutView.getBoolPref(context, "theme_dark")) {
                        pic1Drawable.setColorFilter(new ColorMatrixColorFilter(m2));
                        pic2Drawable.setColorFilter(new ColorMatrixColorFilter(m2));
                    }
                    // Two frames of 700 ms each, with one-shot off, give a 1.4 second loop that
                    // alternates between the two pictures.
                    animationDrawable.addFrame(pic1Drawable, 700);
                    animationDrawable.addFrame(pic2Drawable, 700);
                    imageView.setImageDrawable(animationDrawable);
                    // Passing restart as true resets the animation to its first frame before
                    // start() runs it.
                    animationDrawable.setVisible(true, true);
                    animationDrawable.start();
                } catch (Exception e2) {
                    imageView.setVisibility(View.GONE);
                }
            } else if (pictureType == 1) {
                try {
                    imageView.setVisibility(View.VISIBLE);
                    // A still image uses only exercise_pic1; exercise_pic2 is ignored for this
                    // type.
                    Drawable picDrawable = activity.getResources().getDrawable(activity.getResources().getIdentifier(pic1Name, "drawable", activity.getPackageName()));
                    if (WorkoutView.getBoolPref(context, "theme_dark")) {
                        picDrawable.setColorFilter(new ColorMatrixColorFilter(m2));
                    }
                    imageView.setImageDrawable(picDrawable);
                } catch (Exception e3) {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
        TextView viewGroup = view.findViewById(R.id.GroupTitle);
        // Group rows show only the exercise name; expanding or collapsing does not change the
        // view.
        viewGroup.setText(cursor.getString(cursor.getColumnIndexOrThrow("exercise_name")));
    }

    @Override
    public final Cursor getChildrenCursor(Cursor cursor) {
        // Group rows carry their key in "id", while child rows use "_id". The child cursor is
        // moved to its first row before the adapter receives it.
        Cursor exerciseCursor = this.activity.database.getExerciseCursor(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        exerciseCursor.moveToFirst();
        return exerciseCursor;
    }

    @Override
    public final View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.exercise_item_subpart, viewGroup, false);
    }

    @Override
    public final View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.exercise_item, viewGroup, false);
    }

    public ExerciseListCursorAdapter(ExercisesListActivity activity, Cursor cursor, Context context) {
        super(cursor, context);
        
        this.activity = activity;
        this.cursor = cursor;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
}
