// Stand-in for the Algolia client's CompletionHandler (the client is not served): receives a search's JSON or its error.
package com.algolia.search.saas;

import org.json.JSONObject;

public interface CompletionHandler {
    /** content is null when error is not. */
    void requestCompleted(JSONObject content, AlgoliaException error);
}
