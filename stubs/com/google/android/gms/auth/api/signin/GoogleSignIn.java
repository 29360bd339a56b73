// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth). The signed
// in local account is kept in the app's own SharedPreferences; the sign-in result intent comes from
// LocalSignInActivity. No key is made and no check is passed.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    static final String EXTRA_NAME = "com.google.android.gms.auth.api.signin.NAME";
    static final String EXTRA_SCOPES = "com.google.android.gms.auth.api.signin.SCOPES";
    private static final String PREFS = "local_sign_in";

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String name = prefs.getString(EXTRA_NAME, null);
        if (name == null)
            return null;
        return new GoogleSignInAccount(name, toScopes(prefs.getStringSet(EXTRA_SCOPES, new HashSet<>())));
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_NAME);
        // A missing intent or name always fails here with SIGN_IN_REQUIRED, whereas
        // play-services-auth passes on the status from its sign-in result, such as a cancel.
        if (name == null)
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        return Tasks.forResult(new GoogleSignInAccount(name, toScopes(data.getStringArrayListExtra(EXTRA_SCOPES))));
    }

    static void remember(Context context, GoogleSignInAccount account) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(EXTRA_NAME, account.getDisplayName())
                .putStringSet(EXTRA_SCOPES, new HashSet<>(toUris(account.getGrantedScopes())))
                .apply();
    }

    static void forget(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    static ArrayList<String> toUris(Set<Scope> scopes) {
        ArrayList<String> uris = new ArrayList<>();
        for (Scope scope : scopes)
            uris.add(scope.getScopeUri());
        return uris;
    }

    static Set<Scope> toScopes(Collection<String> uris) {
        Set<Scope> scopes = new HashSet<>();
        for (String uri : uris)
            scopes.add(new Scope(uri));
        return scopes;
    }
}
