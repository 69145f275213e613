/*
 * Creates or edits a warm-up scheme. The arguments may supply an existing id, name, explanation
 * and scheme text; the user edits the name and explanation, and saving writes one row to the
 * warmups table. A missing or -1 id inserts a new row, and any other id updates that row. After
 * saving, MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.veltaria;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import util.AppLog;

public class WarmUpSchemeDialog extends BaseDialogFragment implements View.OnClickListener {

    public EditText nameInput;
    public EditText explanationInput;
    /**
     * -1 marks a new scheme. It stays -1 when there are no arguments or no "ID" entry.
     */
    public long warmUpId = -1;
    /**
     * Not editable in this dialog: it is taken from the arguments and stored unchanged, so it is
     * null when no "scheme" argument was given.
     */
    public String scheme;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.warmup_scheme_dialog, container);

        View button = view.findViewById(R.id.save_button);
        button.setOnClickListener(this);

        button = view.findViewById(R.id.btn_negative);
        button.setOnClickListener(this);

        getDialog().setTitle(getString(R.string.warm_ups_dialog_title));

        nameInput = (EditText) view.findViewById(R.id.nameInput);
        explanationInput = (EditText) view.findViewById(R.id.explanationInput);

        Bundle bundle = getArguments();

        if (bundle != null) {
            warmUpId = bundle.getLong("ID", -1);
            nameInput.setText(bundle.getString("name"));
            explanationInput.setText(bundle.getString("explanation"));
            scheme = bundle.getString("scheme");
        }

        return view;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_negative:
                dismiss();
                break;

            case R.id.save_button:
                // Both fields are required. Only exact empty text is rejected, so a name made of
                // spaces passes.
                if (nameInput.getText().toString().equals("")) {
                    Toast.makeText(this.getContext(), getString(R.string.warm_up_alert_message), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (explanationInput.getText().toString().equals("")) {
                    Toast.makeText(this.getContext(), getString(R.string.warm_up_explanation_alert_message), Toast.LENGTH_SHORT).show();
                    return;
                }

                WorkoutDatabase db = WorkoutDatabase.getInstance(this.getContext());
                String name = nameInput.getText().toString();
                String explanation = explanationInput.getText().toString();

                db.getWarmupsCursor().close();
                db.openWritableDatabase();
                AppLog.i("insertWarmUpScheme", warmUpId + " " + scheme);

                ContentValues values = new ContentValues();
                values.put("name", name);
                values.put("scheme", scheme);
                values.put("explanation", explanation);

                // A new scheme has no id yet, an existing one is updated in place
                if (warmUpId == -1) {
                    // insertOrThrow throws an SQLException when the insert fails, instead of
                    // returning -1.
                    db.database.insertOrThrow("warmups", null, values);
                } else {
                    // The id is joined directly into the where clause, so it matches the one row
                    // whose id equals warmUpId.
                    db.database.update("warmups", values, "id = " + warmUpId, null);
                }

                Toast.makeText(this.getContext(), this.getString(R.string.warm_ups_added), Toast.LENGTH_SHORT).show();
                dismiss();
                Intent intent = new Intent(this.getContext(), MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity, so the user
                // lands back on the main screen after saving.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }
}
