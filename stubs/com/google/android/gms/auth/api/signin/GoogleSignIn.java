/*
 * Stand-in for play-services-auth's GoogleSignIn (sign-in is a Google service, not reachable here):
 * the sign-in screen (internal.SignInHubActivity) answers at once, and every sign-in result answers
 * with a local account, play-services-base's default GoogleSignInAccount, with no network.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** A completed task, whatever the intent holds. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return Tasks.forResult(GoogleSignInAccount.createDefault());
    }
}
