// Stand-in for com.google.android.gms.drive.query.Filter (play-services-drive): a test on the
// metadata of a local app-folder entry.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public interface Filter {
    boolean matches(Metadata metadata);
}
