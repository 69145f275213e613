package com.veltaria;

import util.AppLog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

// Dialog that picks the workout start time or, with the "durationPicker" tag, the workout duration.
public class TimePickerFragment extends BaseDialogFragment
			implements TimePickerDialog.OnTimeSetListener {

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// Initial values come from the arguments
        int hour = getArguments().getInt("hour", -1);
        int minute = getArguments().getInt("minute", -1);

		// Create a new instance of TimePickerDialog and return it
        TimePickerDialog tpd = new TimePickerDialog(getActivity(), R.style.TimePickerTheme, this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
		return tpd;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hour, int minute) {
		// Write the chosen time into the calling activity
		FragmentActivity p = getActivity();
		String ampm="AM";
        AppLog.i("changeTimePicker",hour+" "+minute);

        // The start time is written only when the host is WorkoutViewHistory and the tag is not
        // "durationPicker".
        if(p instanceof WorkoutViewHistory && !"durationPicker".equals(getTag())) {
            ((WorkoutViewHistory) p).hasUnsavedChanges = true;
            if (hour >= 12)
                ampm = "PM";
            // hour % 12 gives 0 for noon and midnight, e.g. 12:05 becomes "0:05 PM"; minutes below
            // 10 get a leading zero.
            int hour2 = hour%12;
            if (minute < 10)
                ((WorkoutViewHistory) p).timeText.setText(hour2+":0"+minute+" "+ampm);
            else
                ((WorkoutViewHistory) p).timeText.setText(hour2+":"+minute+" "+ampm);
        }
        else if("durationPicker".equals(getTag())){
            ((WorkoutViewHistory) p).hasUnsavedChanges = true;
            int hour2 = hour%12;
            if (minute < 10)
                ((WorkoutViewHistory) p).durationText.setText(hour2+":0"+minute);
            else
                ((WorkoutViewHistory) p).durationText.setText(hour2+":"+minute);
        }
	}

}
