/*
 * Part of the Google Drive stand-in (play-services-drive is not served): the open-file and
 * create-file screens that Drive shows, started through DriveClient's IntentSenders. Create saves
 * the new contents under their title in the Drive folder at once (replacing a file of that name);
 * open lists the folder's files that match the filter, and a tap picks one. Both answer RESULT_OK
 * with the file's DriveId in OpenFileActivityOptions.EXTRA_RESPONSE_DRIVE_ID; backing out answers
 * RESULT_CANCELED. The app's manifest must declare this activity.
 */
package com.google.android.gms.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.drive.query.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrivePickerActivity extends Activity {

    static final String EXTRA_FILTER = "filter";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENTS = "contents";
    static final String EXTRA_MIME_TYPE = "mimeType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File folder = Drive.folder(this);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String contents = getIntent().getStringExtra(EXTRA_CONTENTS);
        if (contents != null) {
            if (new File(contents).renameTo(new File(folder, title))) {
                Drive.mimeTypes(this).edit().putString(title, getIntent().getStringExtra(EXTRA_MIME_TYPE)).apply();
                pick(title);
            }
            finish();
            return;
        }
        setTitle(title);
        Filter filter = (Filter) getIntent().getSerializableExtra(EXTRA_FILTER);
        String[] files = folder.list();
        Arrays.sort(files);
        List<String> names = new ArrayList<>();
        for (String name : files) {
            if (filter == null || filter.matches(name, Drive.mimeTypes(this).getString(name, null))) {
                names.add(name);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            pick(names.get(position));
            finish();
        });
        setContentView(list);
    }

    private void pick(String name) {
        setResult(RESULT_OK, new Intent().putExtra(OpenFileActivityOptions.EXTRA_RESPONSE_DRIVE_ID, new DriveId(name)));
    }
}
