/*
 * Keeps local photo directories and folders in the Drive app folder in step, using the inherited
 * query, upload, download and delete helpers on the resource client. An upload first deletes every
 * app-folder item whose title is not kept, then creates one Drive folder per local subdirectory
 * and uploads its files. Single photos can also be uploaded or deleted by path. A download walks
 * the app folder's subfolders into matching local directories, and a count sums the items in those
 * subfolders. All steps run asynchronously through Task listeners, and fan-outs are joined with
 * instance counters and done flags that are reset at the start of each non-empty listing.
 */
package ru.selvivik.FlowerHelper.drive;

import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.util.ArrayList;

import ru.selvivik.FlowerHelper.util.DialogListener;
import ru.selvivik.FlowerHelper.util.FileUtil;
import ru.selvivik.FlowerHelper.util.Logger;

/**
 * Mirrors each subdirectory of FileUtil.photoPath as a same-named folder in the Drive app folder.
 * On DialogListener, onFailed reports a failed folder, query or upload step. onStepDone is sent
 * after each file transfer ends (for downloads, whether or not it succeeded) and when there is
 * nothing to process.
 */
public class DrivePhotoManager extends GDriveFileManager
{
    /**
     * State for deleteUnlistedFiles: deletions still running, and whether the listing loop has
     * finished issuing them. It lives on the instance and is reset before each loop.
     */
    private int pendingCount;
    private boolean listingDone;
    /**
     * State for countPhotos: running item total, folder counts still outstanding, and whether
     * every folder has been dispatched.
     */
    private int photoCount;
    private int pendingFolders;
    private boolean countingDone;

    /**
     * The client is handed to the base class, which exposes it as mDriveResourceClient for the
     * calls below.
     */
    public DrivePhotoManager( DriveResourceClient client )
    {
        super( client );
    }

    /**
     * Each subdirectory of dir gets a newly created Drive folder named after it. Only after that
     * folder exists are the subdirectory's files uploaded into it, each sending its own onStepDone
     * or onFailed. Plain files directly in dir are skipped. Example: dir holding Roses with two
     * files and Tulips with one gives two folder creations and three upload callbacks.
     */
    private void uploadFolders( File dir, DialogListener listener )
    {
        File[] files = dir.listFiles();
        boolean hasFolders = false;

        for ( final File child : files )
        {
            if ( !child.isDirectory() ) continue;
            hasFolders = true;
            createFolder( child.getName(), new FolderLookupCallback()
            {
                @Override
                public void onSuccess( DriveFolder folder )
                {
                    // The child directory is listed only once its Drive folder is ready, and every
                    // file goes into that folder.
                    for ( File file : FileUtil.StorageHelper.listRegularFiles( child ) )
                        uploadRegularFile( file, folder, listener );
                }

                @Override
                public void onFailure()
                {
                    if ( listener != null ) listener.onFailed();
                }
            } );
        }

        // A photo directory with no subdirectory is reported once through onStepDone, since no
        // per-file callback will ever fire.
        if ( !hasFolders )
            listener.onStepDone();
    }

    /**
     * A directory passed here is not uploaded and counts as a failure via onFailed.
     */
    private void uploadRegularFile( File file, DriveFolder folder, DialogListener listener )
    {
        // listener may be null, as it is from uploadPhoto; then results pass silently.
        if ( !file.isDirectory() )
        {
            uploadFile( file, folder, new FileCallback()
            {
                @Override
                public void onSuccess( DriveFile driveFile )
                {
                    if ( listener != null ) listener.onStepDone();
                }

                @Override
                public void onFailure()
                {
                    if ( listener != null ) listener.onFailed();
                }
            } );
        }
        else
        {
            if ( listener != null ) listener.onFailed();
        }
    }

    /**
     * Chains the app-folder lookup and the folder creation, so a failure in either step reaches
     * the single failure listener, which prints the stack trace and calls onFailure. No existing
     * folder with the same title is looked up.
     */
    private void createFolder( String title, FolderLookupCallback callback )
    {
        mDriveResourceClient.getAppFolder()
            .continueWithTask(
                task -> createFolderTask( title, task ))
            .addOnSuccessListener(
                folder -> {
                    if ( callback != null )
                        callback.onSuccess( folder );
                } )
            .addOnFailureListener(
                e -> {
                    e.printStackTrace();
                    if ( callback != null ) callback.onFailure();
                } );
    }

    /**
     * Fetches the app folder and deletes its unkept items; if the app folder itself cannot be
     * fetched, callback.onFailure fires and nothing is deleted.
     */
    private void cleanUpUnlisted( CompletionCallback callback, ArrayList<String> keptNames )
    {
        mDriveResourceClient.getAppFolder()
            .addOnSuccessListener(
                folder -> deleteUnlistedFiles( keptNames, callback, folder ) )
            .addOnFailureListener(
                e -> {
                    e.printStackTrace();
                    if ( callback != null ) callback.onFailure();
                } );
    }

    /**
     * FileDownloader writes each listed file into directory and sends one onStepDone per file.
     */
    private void downloadFolder( DriveFolder folder, File directory, DialogListener listener )
    {
        queryByTitle( "", folder, new FileDownloader( directory, listener ) );
    }

    // Titles in the app folder that survive the clean-up before an upload
    private ArrayList<String> getKeptNames()
    {
        ArrayList<String> list = new ArrayList<>();
        list.add( "Photos" );
        // Only the last name of the database path is kept; for example, a path ending in
        // data/plants.db keeps plants.db.
        list.add( new File( FileUtil.dbPath ).getName() );
        return list;
    }

    /**
     * Matching is exact and case-sensitive. A null list keeps nothing, so every title counts as
     * unlisted.
     */
    private boolean notInList( ArrayList<String> list, String name )
    {
        if ( list == null ) return true;
        for ( String s : list )
            if ( s.equals( name ) ) return false;
        return true;
    }

    private Task<DriveFolder> createFolderTask( String title, Task<DriveFolder> task )
    {
        // If fetching the app folder failed, getResult throws and the chained task fails, which
        // lands in createFolder's failure listener.
        DriveFolder parent = task.getResult();
        // The new folder is starred and typed as a Drive folder, with the local directory name as
        // its title.
        MetadataChangeSet folderMetadata = new MetadataChangeSet.Builder()
            .setTitle( title )
            .setMimeType( DriveFolder.MIME_TYPE )
            .setStarred( true )
            .build();

        return mDriveResourceClient.createFolder( parent, folderMetadata );
    }

    // Deletes every item whose title is not kept; reports success once all deletions have finished
    private void deleteUnlistedFiles( ArrayList<String> keptNames, CompletionCallback callback, DriveFolder folder )
    {
        queryByTitle( "", folder, new BufferCallback()
        {
            @Override
            public void onResults( MetadataBuffer buffer )
            {
                // A listing with no items at all ends in onFailure rather than success.
                if ( buffer.getCount() > 0 )
                {
                    pendingCount = 0;
                    listingDone = false;
                    for ( Metadata metadata : buffer )
                    {
                        String title = metadata.getTitle();
                        if ( notInList( keptNames, title ) )
                        {
                            // Counted before deleteMetadata is called, so the count already
                            // includes this item when its callback runs.
                            pendingCount++;
                            CompletionCallback itemCallback = new CompletionCallback()
                            {
                                @Override
                                public void onFailure()
                                {
                                    // A failed deletion still counts as finished, so the overall
                                    // result is success even if some items could not be deleted.
                                    pendingCount--;
                                    if ( listingDone && pendingCount == 0 )
                                    {
                                        if ( callback != null )
                                            callback.onSuccess();
                                    }
                                }

                                @Override
                                public void onSuccess()
                                {
                                    pendingCount--;
                                    if ( listingDone && pendingCount == 0 )
                                    {
                                        if ( callback != null )
                                            callback.onSuccess();
                                    }
                                }
                            };
                            deleteMetadata( metadata, itemCallback );
                        }
                    }
                    // listingDone keeps item callbacks from reporting success while deletions are
                    // still being issued. Example: items Photos, the database file, Roses and
                    // Tulips give pendingCount 2, and success is reported once, after both
                    // deletions end. If nothing is pending at this point, success is reported
                    // here.
                    listingDone = true;
                    if ( pendingCount == 0 )
                    {
                        if ( callback != null ) callback.onSuccess();
                    }
                }
                else
                    callback.onFailure();
            }

            @Override
            public void onFailure()
            {
                if ( callback != null ) callback.onFailure();
            }
        } );
    }

    /**
     * Sums the item counts of every folder in the app folder and reports the total through
     * onProgress; an empty or failed top listing reports 0.
     */
    private void countPhotos( ProgressListener listener, DriveFolder folder )
    {
        queryByTitle( "", folder, new BufferCallback()
        {
            @Override
            public void onResults( MetadataBuffer buffer )
            {
                if ( buffer.getCount() > 0 )
                {
                    countingDone = false;
                    pendingFolders = 0;
                    photoCount = 0;
                    for ( Metadata metadata : buffer )
                    {
                        if ( metadata.isFolder() )
                        {
                            // Incremented before counting starts, so the decrement in the callback
                            // cannot run ahead of it.
                            pendingFolders++;
                            // A fresh FolderCounter per folder keeps each folder's count separate,
                            // and a failed folder adds 0 but still completes. Example: folders
                            // with 3 and 5 items report 8 once the second answer arrives.
                            new FolderCounter().countFolder( metadata.getDriveId().asDriveFolder(), count -> {
                                pendingFolders--;
                                photoCount += count;
                                if ( countingDone && pendingFolders == 0 )
                                    if ( listener != null )
                                        listener.onProgress( photoCount );
                            } );
                        }
                    }
                    // Set only after every folder is dispatched, so partial sums are never
                    // reported. If nothing is pending here, as with a listing that has no folders,
                    // 0 is reported.
                    countingDone = true;
                    if ( pendingFolders == 0 )
                        if ( listener != null )
                            listener.onProgress( 0 );
                }
                else
                    if ( listener != null )
                        listener.onProgress( 0 );
            }

            @Override
            public void onFailure()
            {
                if ( listener != null )
                    listener.onProgress( 0 );
            }
        } );
    }

    /**
     * Each remote folder is mirrored as FileUtil.photoPath/title, created locally if absent, and
     * then its files are downloaded. Top-level items that are not folders are skipped.
     */
    private void downloadAllPhotos( final DialogListener listener, DriveFolder folder )
    {
        queryByTitle( "", folder, new BufferCallback()
        {
            @Override
            public void onResults( MetadataBuffer buffer )
            {
                // An empty app folder is reported through a single onStepDone.
                if ( buffer.getCount() > 0 )
                {
                    for ( Metadata metadata : buffer )
                    {
                        if ( metadata.isFolder() )
                        {
                            String title = metadata.getTitle();
                            DriveFolder folder = metadata.getDriveId().asDriveFolder();
                            File file = new File( FileUtil.photoPath, title );
                            if ( !file.exists() )
                                file.mkdirs();
                            downloadFolder( folder, file, listener );
                        }
                    }
                }
                else
                    listener.onStepDone();
            }

            @Override
            public void onFailure()
            {
                if ( listener != null )
                    listener.onFailed();
            }
        } );
    }

    /**
     * Looks up the app folder named after the file's parent directory and deletes each item there
     * titled with the file name. Failures and a missing folder are ignored, and no result is
     * reported.
     */
    public void deleteRemoteFile( final String path )
    {
        File file = new File( path );
        findAppFolderByTitle( file.getParentFile().getName(), new FolderCallback()
        {
            @Override
            public void onFound( DriveFolder folder )
            {
                queryByTitle( file.getName(), folder, new BufferCallback()
                {
                    @Override
                    public void onResults( MetadataBuffer buffer )
                    {
                        if ( buffer.getCount() > 0 )
                            for ( Metadata metadata : buffer )
                                deleteMetadata( metadata, null );
                    }

                    @Override
                    public void onFailure()
                    {
                    }
                } );
            }

            @Override
            public void onNotFound()
            {
            }
        } );
    }

    /**
     * Reports the total number of items in the remote photo folders through onProgress, or 0 if
     * the app folder cannot be fetched.
     */
    public void countUserPhotos( final ProgressListener listener )
    {
        mDriveResourceClient.getAppFolder()
                .addOnSuccessListener(
                        folder -> countPhotos( listener, folder ) )
                .addOnFailureListener(
                        e -> {
                            if ( listener != null )listener.onProgress( 0 );
                        } );
    }

    /**
     * Progress arrives per file through onStepDone, and failed listings arrive through onFailed.
     */
    public void loadAllUserPhotos( final DialogListener listener )
    {
        Logger.log( "GDrivePhotoManager loadAllUserPhotosFromGDrive()" );
        mDriveResourceClient.getAppFolder()
                .addOnSuccessListener(
                        folder -> downloadAllPhotos( listener, folder ) )
                .addOnFailureListener(
                        e -> {
                            if ( listener != null )listener.onFailed();
                        } );
    }

    /**
     * Does nothing, and calls no listener, when the local photo directory does not exist.
     */
    public void uploadLocalPhotos( final DialogListener listener )
    {
        final File dir = new File( FileUtil.photoPath );
        if ( dir.exists() )
        {
            // Upload proceeds whether or not the clean-up succeeded. The clean-up removes folders
            // left by an earlier upload, because createFolder always creates a new one.
            cleanUpUnlisted( new CompletionCallback()
            {
                @Override
                public void onSuccess()
                {
                    uploadFolders( dir, listener );
                }

                @Override
                public void onFailure()
                {
                    uploadFolders( dir, listener );
                }
            }, getKeptNames() );
        }
    }

    /**
     * Creates a new folder titled after the photo's parent directory and uploads the single file
     * into it with no listener; a failed folder creation is ignored.
     */
    public void uploadPhoto( String path )
    {
        final File file = new File( path );
        createFolder( file.getParentFile().getName(), new FolderLookupCallback()
        {
            @Override
            public void onSuccess( DriveFolder folder )
            {
                uploadRegularFile( file, folder, null );
            }

            @Override
            public void onFailure()
            {
            }
        } );
    }

    /**
     * Downloads every non-folder item of one remote folder into a local directory, sending one
     * onStepDone per file whatever the outcome. A failed query sends onFailed, and an empty
     * listing sends nothing.
     */
    class FileDownloader implements BufferCallback
    {
        private DialogListener listener;
        private File directory;

        FileDownloader( File directory, DialogListener listener )
        {
            this.directory = directory;
            this.listener = listener;
        }

        @Override
        public void onResults( MetadataBuffer buffer )
        {
            if ( buffer.getCount() > 0 )
            {
                for ( Metadata metadata : buffer )
                {
                    if ( !metadata.isFolder() )
                    {
                        String title = metadata.getTitle();
                        DriveFile driveFile = metadata.getDriveId().asDriveFile();
                        // The remote title becomes the local file name inside directory.
                        File file = new File( directory, title );
                        downloadFile( driveFile, file, new CompletionCallback()
                        {
                            @Override
                            public void onFailure()
                            {
                                if ( listener != null ) listener.onStepDone();
                            }

                            @Override
                            public void onSuccess()
                            {
                                if ( listener != null ) listener.onStepDone();
                            }
                        } );
                    }
                }
            }
        }

        @Override
        public void onFailure()
        {
            if ( listener != null ) listener.onFailed();
        }
    }

    /**
     * Counts the items that one query returns for a single folder and reports that count once;
     * countPhotos creates one per folder.
     */
    class FolderCounter
    {
        private int count;

        void countFolder( DriveFolder folder, ProgressListener listener )
        {
            queryByTitle( "", folder, new BufferCallback()
            {
                @Override
                public void onResults( MetadataBuffer buffer )
                {
                    // A null buffer adds nothing, so the reported count stays 0.
                    if ( buffer != null ) count += buffer.getCount();
                    if ( listener != null ) listener.onProgress( count );
                }

                @Override
                public void onFailure()
                {
                    if ( listener != null ) listener.onProgress( 0 );
                }
            } );
        }
    }
}
