// Stand-in for com.google.android.gms.drive.MetadataBuffer (play-services-drive): the entries a
// query found, fixed when it ran, so callers may delete entries while iterating.
package com.google.android.gms.drive;

import java.util.Iterator;
import java.util.List;

public class MetadataBuffer implements Iterable<Metadata> {
    private final List<Metadata> entries;

    MetadataBuffer(List<Metadata> entries) {
        this.entries = entries;
    }

    public int getCount() {
        return entries.size();
    }

    public Metadata get(int index) {
        return entries.get(index);
    }

    // The entries hold no open data here, so there is nothing to free.
    public void release() {
    }

    @Override
    public Iterator<Metadata> iterator() {
        return entries.iterator();
    }
}
