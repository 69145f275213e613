/*
 * Robolectric test that shows a DatePickerFragment built from a date inside an AppCompat activity,
 * then checks that its dialog is a DatePickerDialog preset to that date.
 */
package com.veltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

/** The app's theme and the libraries' resources come from the resource APK that aapt built. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerFragmentTest {

    @Test
    public void showsTheGivenDateUnderTheAppTheme() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DatePickerFragment fragment = new DatePickerFragment(
                new GregorianCalendar(2026, 1, 14).getTime(), (view, year, month, day) -> { });
        fragment.show(activity.getSupportFragmentManager(), "date");
        // Idling the main looper runs the pending fragment transaction, so the dialog exists
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment.getDialog() instanceof DatePickerDialog);
        DatePicker picker = ((DatePickerDialog) fragment.getDialog()).getDatePicker();
        assertEquals(2026, picker.getYear());
        assertEquals(1, picker.getMonth());
        assertEquals(14, picker.getDayOfMonth());
    }
}
