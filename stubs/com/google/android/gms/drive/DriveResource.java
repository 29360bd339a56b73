// Stand-in for com.google.android.gms.drive.DriveResource (play-services-drive): a file or folder
// under the local app folder.
package com.google.android.gms.drive;

public interface DriveResource {
    DriveId getDriveId();
}
