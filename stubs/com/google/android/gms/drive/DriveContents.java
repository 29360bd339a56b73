// Stand-in for com.google.android.gms.drive.DriveContents (play-services-drive). Contents opened
// for reading stream the local file; new contents keep what is written in memory until createFile,
// so closing the stream first loses nothing.
package com.google.android.gms.drive;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents {
    private final InputStream in;
    final ByteArrayOutputStream written;

    DriveContents(InputStream in, ByteArrayOutputStream written) {
        this.in = in;
        this.written = written;
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return written;
    }
}
