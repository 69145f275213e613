/*
 * Stand-in for play-services-auth's sign-in screen: it answers RESULT_OK at once, with no network.
 * The app's manifest must declare this activity.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
