/*
 * Search contract with two forms: a one-shot search for a word at a given offset and limit, and a
 * paged search that bundles a paged list with its data sources. The nested helper fills in default
 * arguments chosen by bit flags.
 */
package com.renmerel.activitys.core.search;

import com.renmerel.activitys.core.model.PagedList2;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.paging.PagingBundle;

import io.reactivex.Single;

public interface SearchRepository {
    Single<PagedList2<Post>> search(String word, long offset, long limit);

    PagingBundle<Post, SearchDataSource> searchPaged(String word);

    static final class SearchRepositoryDefaults {
        /**
         * Bit 2 resets offset to 0 and bit 4 sets limit to 25; other bits are not checked.
         * Example: mask 6 replaces both and keeps only the word. A non-null superCall throws.
         */
        public static Single search(SearchRepository repository, String word, long offset, long limit, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
            }

            if ((mask & 2) != 0) {
                offset = 0L;
            }

            if ((mask & 4) != 0) {
                limit = 25L;
            }

            return repository.search(word, offset, limit);
        }

    }
}
