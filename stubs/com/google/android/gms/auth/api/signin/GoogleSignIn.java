/*
 * Stand-in for play-services-auth's GoogleSignIn (sign-in is a Google service, not reachable here):
 * every sign-in result answers with a local account, play-services-base's default
 * GoogleSignInAccount, with no network.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /** A completed task, whatever the intent holds. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return Tasks.forResult(GoogleSignInAccount.createDefault());
    }
}
