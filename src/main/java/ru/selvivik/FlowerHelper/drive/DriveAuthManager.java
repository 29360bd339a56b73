/*
 * Keeps one process-wide Google sign-in state for Drive app-folder access and hands out Drive
 * clients to the code that needs them. signIn either reuses the last signed-in account when it
 * already grants the app-folder scope, or has the caller launch the sign-in intent, whose result
 * must come back through onActivityResult. Once an account is accepted, initClients builds the
 * Drive and resource clients and pushes them and the account to the registered listeners.
 * Listeners added later receive the current values at once. signOut drops the account and clients
 * so isSignedIn turns false.
 */
package ru.selvivik.FlowerHelper.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DriveAuthManager
{
    /**
     * Created lazily by getInstance and kept for the life of the process, so every caller shares
     * the same account, clients and listener lists.
     */
    private static DriveAuthManager instance;
    /**
     * Set by initClients, but signIn also overwrites it with the last signed-in account, which may
     * be null or lack the scope, before any clients exist.
     */
    private GoogleSignInAccount account;
    /**
     * Non-null only between a successful initClients and signOut; isSignedIn reads this field.
     */
    private DriveClient driveClient;
    private DriveResourceClient driveResourceClient;
    /**
     * Held until a cancelled sign-in result consumes it; a successful result leaves it in place.
     */
    private SignInCallback signInCallback;
    /**
     * Built by signIn and used by signOut, so before any signIn the sign-out listener is never
     * called.
     */
    private GoogleSignInClient signInClient;
    private ArrayList<DriveClientListener> driveClientListeners = new ArrayList<>();
    private ArrayList<ResourceClientListener> resourceClientListeners = new ArrayList<>();
    private ArrayList<AccountListener> accountListeners = new ArrayList<>();

    private DriveAuthManager()
    {
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances.
     */
    public static synchronized DriveAuthManager getInstance()
    {
        if ( instance == null )
        {
            instance = new DriveAuthManager();
        }
        return instance;
    }

    /**
     * A null account is ignored, leaving earlier clients and listeners untouched. Both clients are
     * built for the same account before any listener runs, so each listener sees a matching set.
     */
    private void initClients( GoogleSignInAccount drive_account, Context context )
    {
        if ( drive_account != null )
        {
            account = drive_account;
            driveClient = Drive.getDriveClient( context, drive_account );
            driveResourceClient = Drive.getDriveResourceClient( context, drive_account );
            notifyListeners();
        }
    }

    /**
     * Pushes the current values in a fixed order: drive-client listeners, then resource-client
     * listeners, then account listeners.
     */
    private void notifyListeners()
    {
        for ( DriveClientListener listener : driveClientListeners )
        {
            listener.onDriveClientReady( driveClient );
        }
        for ( ResourceClientListener listener : resourceClientListeners )
        {
            listener.onResourceClientReady( driveResourceClient );
        }
        for ( AccountListener listener : accountListeners )
        {
            listener.onAccountChanged( account );
        }
    }

    /**
     * A listener added after the client exists is called immediately with it, so it does not wait
     * for the next sign-in. Null is ignored, and adding the same listener twice makes it fire
     * twice.
     */
    public void addResourceClientListener( ResourceClientListener listener )
    {
        if ( listener != null )
        {
            resourceClientListeners.add( listener );
            if ( driveResourceClient != null )
            {
                listener.onResourceClientReady( driveResourceClient );
            }
        }
    }

    /**
     * Same replay rule as addResourceClientListener, keyed on the account instead of the client.
     */
    public void addAccountListener( AccountListener listener )
    {
        if ( listener != null )
        {
            accountListeners.add( listener );
            if ( account != null )
            {
                listener.onAccountChanged( account );
            }
        }
    }

    public DriveResourceClient getResourceClient()
    {
        return driveResourceClient;
    }

    public boolean isSignedIn()
    {
        return driveClient != null;
    }

    /**
     * Only results with request code 1984 are handled. An OK result whose account task did not
     * succeed is dropped without any callback; any other result code reports cancellation once and
     * then clears the callback.
     */
    public void onActivityResult( Context context, int requestCode, int resultCode, Intent data )
    {
        if ( requestCode == 1984 )
        {
            if ( resultCode == Activity.RESULT_OK )
            {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent( data );
                if ( task.isSuccessful() )
                {
                    initClients( task.getResult(), context );
                }
            }
            else
            {
                SignInCallback callback = signInCallback;
                if ( callback != null )
                {
                    callback.onCancelled();
                    signInCallback = null;
                }
            }
        }
    }

    public void removeAccountListener( AccountListener listener )
    {
        if ( listener != null )
        {
            accountListeners.remove( listener );
        }
    }

    /**
     * With no stored account, or one missing the app-folder scope, the caller's launcher starts
     * the sign-in intent, and the result must reach onActivityResult with request code 1984 for
     * clients to be built. Otherwise clients are built at once with no UI.
     */
    public void signIn( Context context, SignInLauncher launcher, SignInCallback callback )
    {
        signInCallback = callback;

        Set<Scope> requiredScopes = new HashSet<>( 1 );
        requiredScopes.add( Drive.SCOPE_APPFOLDER );

        account = GoogleSignIn.getLastSignedInAccount( context );

        signInClient = GoogleSignIn.getClient( context,
                new GoogleSignInOptions.Builder( GoogleSignInOptions.DEFAULT_SIGN_IN )
                        .requestScopes( Drive.SCOPE_APPFOLDER )
                        .build() );

        if ( account != null && account.getGrantedScopes().containsAll( requiredScopes ) )
        {
            initClients( account, context );
        }
        else
        {
            launcher.launch( signInClient.getSignInIntent() );
        }
    }

    /**
     * Local state is cleared immediately, without waiting for the sign-out task and without
     * notifying any listener.
     */
    public void signOut( OnCompleteListener listener )
    {
        if ( signInClient != null )
        {
            signInClient.signOut().addOnCompleteListener( listener );
        }

        account = null;
        driveClient = null;
        driveResourceClient = null;
    }

    public interface AccountListener
    {
        void onAccountChanged( GoogleSignInAccount drive_account );
    }

    public interface DriveClientListener
    {
        void onDriveClientReady( DriveClient client );
    }

    public interface ResourceClientListener
    {
        void onResourceClientReady( DriveResourceClient client );
    }

    /**
     * Reports only cancellation; a successful sign-in is announced through the listeners instead.
     */
    public interface SignInCallback
    {
        void onCancelled();
    }

    /**
     * Starts the sign-in intent on the caller's side; the activity result it produces has to be
     * forwarded to onActivityResult.
     */
    public interface SignInLauncher
    {
        void launch( Intent intent );
    }
}
