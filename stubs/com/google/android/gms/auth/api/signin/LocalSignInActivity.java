// Stand-in for the Google sign-in screen of play-services-auth. It signs in at once with a local
// account named after this device, granting the requested scopes, stores it for
// GoogleSignIn.getLastSignedInAccount and returns it as RESULT_OK to the caller's onActivityResult.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

public class LocalSignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> scopes = getIntent().getStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES);
        GoogleSignIn.remember(this, new GoogleSignInAccount(Build.MODEL, GoogleSignIn.toScopes(scopes)));
        setResult(RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_NAME, Build.MODEL)
                .putStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES, scopes));
        finish();
    }
}
