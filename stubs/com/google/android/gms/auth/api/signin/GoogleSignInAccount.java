// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (play-services-auth): a
// local account on this device, named after the device, holding the scopes it was granted.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

/**
 * Only a display name and scopes are held, whereas the library's account also carries an id and
 * tokens.
 */
public class GoogleSignInAccount {
    private final String displayName;
    private final Set<Scope> grantedScopes;

    GoogleSignInAccount(String displayName, Set<Scope> grantedScopes) {
        this.displayName = displayName;
        this.grantedScopes = grantedScopes;
    }

    // A local account has no e-mail address.
    public String getEmail() {
        return null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Set<Scope> getGrantedScopes() {
        return new HashSet<>(grantedScopes);
    }
}
