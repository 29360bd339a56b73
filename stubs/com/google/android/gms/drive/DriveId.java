// Stand-in for com.google.android.gms.drive.DriveId (play-services-drive): names a file or
// directory under the local app folder.
package com.google.android.gms.drive;

import java.io.File;

public class DriveId {
    final File file;

    DriveId(File file) {
        this.file = file;
    }

    public DriveFile asDriveFile() {
        return () -> this;
    }

    public DriveFolder asDriveFolder() {
        return () -> this;
    }
}
