// Stand-in for com.google.android.gms.drive.query.SearchableField (play-services-drive): only the
// title, which is the local entry's name.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.metadata.SearchableMetadataField;

public class SearchableField {
    public static final SearchableMetadataField<String> TITLE = Metadata::getTitle;
}
