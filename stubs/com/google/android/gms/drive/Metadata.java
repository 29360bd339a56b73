// Stand-in for com.google.android.gms.drive.Metadata (play-services-drive): what a query found
// about one entry of a local folder, taken when the query ran.
package com.google.android.gms.drive;

import java.io.File;

public class Metadata {
    private final File file;
    private final boolean folder;

    Metadata(File file) {
        this.file = file;
        this.folder = file.isDirectory();
    }

    public boolean isFolder() {
        return folder;
    }

    public DriveId getDriveId() {
        return new DriveId(file);
    }

    public String getTitle() {
        return file.getName();
    }
}
