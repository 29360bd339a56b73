// Stand-in for com.google.android.gms.drive.MetadataChangeSet (play-services-drive). Only the
// title is kept: it names the local file or directory. A local file has no star, and whether an
// entry is a folder follows from createFolder or createFile, so those two settings are not kept.
package com.google.android.gms.drive;

public class MetadataChangeSet {
    final String title;

    private MetadataChangeSet(String title) {
        this.title = title;
    }

    public static class Builder {
        private String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setStarred(boolean starred) {
            return this;
        }

        public Builder setMimeType(String mimeType) {
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title);
        }
    }
}
