// Stand-in for the Algolia client's Client (the client is not served): gives indexes that search the app's own server.
package com.algolia.search.saas;

/**
 * Searches go to GET {baseUrl}/search (see Index). The base URL is the one given to setBaseUrl,
 * else the system property "search.baseUrl". The application id and key are kept but not sent.
 */
public class Client {

    private static volatile String baseUrl;

    private final String applicationID;
    private final String apiKey;

    public Client(String applicationID, String apiKey) {
        this.applicationID = applicationID;
        this.apiKey = apiKey;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    static String baseUrl() throws AlgoliaException {
        String url = baseUrl != null ? baseUrl : System.getProperty("search.baseUrl");
        if (url == null || url.isEmpty()) {
            throw new AlgoliaException("no search base URL: call Client.setBaseUrl or set -Dsearch.baseUrl");
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public Index initIndex(String indexName) {
        return new Index(indexName);
    }
}
