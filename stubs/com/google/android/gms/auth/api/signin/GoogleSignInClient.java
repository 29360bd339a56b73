// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth): the
// sign-in intent opens LocalSignInActivity, and sign-out forgets the stored local account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, LocalSignInActivity.class)
                .putStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES, GoogleSignIn.toUris(options.scopes));
    }

    public Task<Void> signOut() {
        GoogleSignIn.forget(context);
        // The task is already complete when returned, unlike play-services-auth, whose sign-out
        // task finishes later.
        return Tasks.forResult(null);
    }
}
