// Stand-in for com.google.android.gms.drive.query.Filters (play-services-drive): exact,
// case-sensitive equality.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.metadata.SearchableMetadataField;

/**
 * Only eq here; the library's Filters also offers and, or, not.
 */
public class Filters {
    public static <T> Filter eq(SearchableMetadataField<T> field, T value) {
        return metadata -> value.equals(field.valueOf(metadata));
    }
}
