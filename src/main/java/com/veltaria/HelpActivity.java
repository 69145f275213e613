package com.veltaria;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Help from the main screen's menu: opens the user guide, the same page as the settings tab's
 * "user guide" row, and closes itself.
 */
public class HelpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://fitness-app.example/user-manual/")));
        finish();
    }
}
