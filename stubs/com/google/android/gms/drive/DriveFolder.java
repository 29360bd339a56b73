// Stand-in for com.google.android.gms.drive.DriveFolder (play-services-drive): a directory under
// the local app folder.
package com.google.android.gms.drive;

public interface DriveFolder extends DriveResource {
    String MIME_TYPE = "application/vnd.google-apps.folder";
}
