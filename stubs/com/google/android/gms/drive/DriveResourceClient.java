// Stand-in for com.google.android.gms.drive.DriveResourceClient (play-services-drive is served by
// no registry here). It works on a local app folder: each call does its file work in a later
// main-looper message through the real play-services-tasks Tasks.call, so listeners run after the
// call returns, on the main thread, and any exception reaches the failure listeners.
package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class DriveResourceClient {
    private final File appFolder;

    DriveResourceClient(File appFolder) {
        this.appFolder = appFolder;
    }

    public Task<DriveFolder> getAppFolder() {
        return run(() -> {
            if (!appFolder.isDirectory() && !appFolder.mkdirs())
                throw new IOException("Cannot create " + appFolder);
            return new DriveId(appFolder).asDriveFolder();
        });
    }

    public Task<MetadataBuffer> queryChildren(DriveFolder folder, Query query) {
        return run(() -> {
            File[] children = folder.getDriveId().file.listFiles();
            if (children == null)
                throw new FileNotFoundException("No folder " + folder.getDriveId().file);
            ArrayList<Metadata> found = new ArrayList<>();
            for (File child : children) {
                Metadata metadata = new Metadata(child);
                if (query.getFilter().matches(metadata))
                    found.add(metadata);
            }
            return new MetadataBuffer(found);
        });
    }

    public Task<DriveContents> openFile(DriveFile file, int mode) {
        return run(() -> {
            // Any other mode fails the task here, while the library also opens files for writing.
            if (mode != DriveFile.MODE_READ_ONLY)
                throw new UnsupportedOperationException("Only MODE_READ_ONLY is supported");
            return new DriveContents(new FileInputStream(file.getDriveId().file), null);
        });
    }

    public Task<Void> discardContents(DriveContents contents) {
        return run(() -> {
            if (contents.getInputStream() != null)
                contents.getInputStream().close();
            return null;
        });
    }

    public Task<DriveContents> createContents() {
        return run(() -> new DriveContents(null, new ByteArrayOutputStream()));
    }

    // An entry with the same title is overwritten.
    public Task<DriveFile> createFile(DriveFolder parent, MetadataChangeSet changeSet, DriveContents contents) {
        return run(() -> {
            // Drive keeps several entries with one title side by side, but here a second file of
            // that title replaces the first.
            File file = new File(parent.getDriveId().file, changeSet.title);
            try (OutputStream out = new FileOutputStream(file)) {
                contents.written.writeTo(out);
            }
            return new DriveId(file).asDriveFile();
        });
    }

    // A directory with the same title is reused.
    public Task<DriveFolder> createFolder(DriveFolder parent, MetadataChangeSet changeSet) {
        return run(() -> {
            // Drive would make a second folder of the same title, but here the existing directory
            // is returned.
            File dir = new File(parent.getDriveId().file, changeSet.title);
            if (!dir.isDirectory() && !dir.mkdir())
                throw new IOException("Cannot create " + dir);
            return new DriveId(dir).asDriveFolder();
        });
    }

    public Task<Void> delete(DriveResource resource) {
        return run(() -> {
            deleteTree(resource.getDriveId().file);
            return null;
        });
    }

    private static void deleteTree(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteTree(child);
        if (!file.delete())
            throw new IOException("Cannot delete " + file);
    }

    private static <T> Task<T> run(Callable<T> work) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, work);
    }
}
