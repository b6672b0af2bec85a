// Stand-in for the Algolia client's Index (the client is not served): searches the articles of the app's own server over HTTP.
package com.algolia.search.saas;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A search is GET {baseUrl}/search?index=NAME&query=..&page=..&hitsPerPage=..&facetFilters=[..];
 * the server answers a JSON object with "hits" (an array) and "nbHits", handed over as it is.
 */
public class Index {

    private static final ExecutorService SEARCHES = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "search");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String indexName;

    Index(String indexName) {
        this.indexName = indexName;
    }

    /** Searches on the calling thread. */
    public JSONObject searchSync(Query query) throws AlgoliaException {
        String url;
        try {
            // Searches go to the base URL's /search path, with the index name and the query as URL
            // parameters and only an Accept header. The Algolia client instead sends them to
            // Algolia's own hosts, with the application id and API key attached.
            url = Client.baseUrl() + "/search?index=" + URLEncoder.encode(indexName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AlgoliaException(e.getMessage(), e);
        }
        String params = query.build();
        if (!params.isEmpty()) {
            url += "&" + params;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept", "application/json");
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : read(in);
            if (status >= 400) {
                throw new AlgoliaException("search failed: HTTP " + status + " " + body);
            }
            return new JSONObject(body);
        } catch (IOException | JSONException e) {
            throw new AlgoliaException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Searches on a background thread; the handler is called on the main thread. */
    public void searchAsync(final Query query, final CompletionHandler completionHandler) {
        // searchAsync returns nothing here, so a search that has started cannot be cancelled. In
        // the Algolia client, searchAsync returns a Request that can be cancelled.
        SEARCHES.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject content = null;
                AlgoliaException error = null;
                try {
                    content = searchSync(query);
                } catch (AlgoliaException e) {
                    error = e;
                }
                final JSONObject result = content;
                final AlgoliaException failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        completionHandler.requestCompleted(result, failure);
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
