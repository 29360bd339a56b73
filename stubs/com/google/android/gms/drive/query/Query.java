// Stand-in for com.google.android.gms.drive.query.Query (play-services-drive): an entry matches
// when it passes every added filter; with no filter every entry matches.
package com.google.android.gms.drive.query;

import java.util.ArrayList;

public class Query {
    private final Filter filter;

    private Query(Filter filter) {
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

    public static class Builder {
        private final ArrayList<Filter> filters = new ArrayList<>();

        public Builder addFilter(Filter filter) {
            filters.add(filter);
            return this;
        }

        public Query build() {
            ArrayList<Filter> all = new ArrayList<>(filters);
            return new Query(metadata -> {
                for (Filter f : all)
                    if (!f.matches(metadata))
                        return false;
                return true;
            });
        }
    }
}
