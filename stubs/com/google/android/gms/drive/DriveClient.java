// Stand-in for com.google.android.gms.drive.DriveClient (play-services-drive): the app only keeps
// it as a sign of being signed in and calls none of its members.
package com.google.android.gms.drive;

public class DriveClient {
    DriveClient() {
    }
}
