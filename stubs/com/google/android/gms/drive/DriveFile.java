// Stand-in for com.google.android.gms.drive.DriveFile (play-services-drive): a file under the local
// app folder.
package com.google.android.gms.drive;

public interface DriveFile extends DriveResource {
    int MODE_READ_ONLY = 268435456;
}
