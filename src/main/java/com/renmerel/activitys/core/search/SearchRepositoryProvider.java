/*
 * Access points that expose the search repository and, through a component, its provider.
 */
package com.renmerel.activitys.core.search;

public interface SearchRepositoryProvider {

    SearchRepository getSearchRepository();

    interface SearchComponent {
        SearchRepositoryProvider getProvider();
    }
}
