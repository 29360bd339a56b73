// Stand-in for com.google.android.gms.drive.metadata.SearchableMetadataField (play-services-drive):
// a metadata value a query can filter on.
package com.google.android.gms.drive.metadata;

import com.google.android.gms.drive.Metadata;

public interface SearchableMetadataField<T> {
    T valueOf(Metadata metadata);
}
