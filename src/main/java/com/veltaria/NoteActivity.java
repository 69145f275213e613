/*
 * Edits a single text note and returns it to the caller as the "note" extra with RESULT_OK. If the
 * launching intent carries a "note" extra, the field is prefilled with it and the cursor placed at
 * its end; otherwise a hint is shown. Back, the toolbar up arrow and the save menu item each end
 * in saveNoteAndExit, so each of these returns the current text rather than cancelling.
 */
package com.veltaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import util.AppLog;

public class NoteActivity extends BaseActivity
{
    public EditText mNoteField;

    @Override
    public final void onBackPressed() {
        // super is not called; saveNoteAndExit sets the result and then finishes the activity
        // itself.
        saveNoteAndExit();
    }

    public final void saveNoteAndExit() {
        Intent intent = new Intent();
        AppLog.i("ExitingNote", mNoteField.getText().toString());
        intent.putExtra("note", mNoteField.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                saveNoteAndExit();
                return true;
            case R.id.saveNote:
                saveNoteAndExit();
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note_edit, menu);
        return true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_note);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Any exception while setting up the up arrow or the title is swallowed, so the editor
        // still opens.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(getResources().getString(R.string.note_title));
        } catch (Exception e) {
        }
        invalidateOptionsMenu();
        mNoteField = (EditText) findViewById(R.id.noteText);


        Intent launchIntent = getIntent();
        String note = launchIntent.getStringExtra("note");
        AppLog.i("MofidyNoteCalled", "Inside activity: "+note);
        if (note != null) {
            mNoteField.setText(note);
            mNoteField.setSelection(mNoteField.getText().length());
        }
        else {
            mNoteField.setHint(getResources().getString(R.string.thinking_hint));
        }
    }
}
