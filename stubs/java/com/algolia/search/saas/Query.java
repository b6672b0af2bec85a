// Stand-in for the Algolia client's Query (the client is not served): the parameters of one search.
package com.algolia.search.saas;

import org.json.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Setters return nothing, so Kotlin sees them as properties (query.facetFilters = ...). */
public class Query {

    private final Map<String, String> parameters = new LinkedHashMap<>();
    private Integer page;
    private Integer hitsPerPage;
    private JSONArray facetFilters;

    public Query() {
    }

    public Query(String query) {
        setQuery(query);
    }

    public void setQuery(String query) {
        set("query", query);
    }

    public String getQuery() {
        return parameters.get("query");
    }

    /** Zero-based page number. */
    public void setPage(Integer page) {
        this.page = page;
        set("page", page);
    }

    public Integer getPage() {
        return page;
    }

    public void setHitsPerPage(Integer hitsPerPage) {
        this.hitsPerPage = hitsPerPage;
        set("hitsPerPage", hitsPerPage);
    }

    public Integer getHitsPerPage() {
        return hitsPerPage;
    }

    /** Entries like "category:-video" (leave out) or "category:news" (keep only). */
    public void setFacetFilters(JSONArray facetFilters) {
        this.facetFilters = facetFilters;
        set("facetFilters", facetFilters);
    }

    public JSONArray getFacetFilters() {
        return facetFilters;
    }

    private void set(String name, Object value) {
        if (value == null) {
            parameters.remove(name);
        } else {
            parameters.put(name, value.toString());
        }
    }

    /** The parameters as a URL query string. */
    String build() {
        StringBuilder out = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (out.length() > 0) {
                    out.append('&');
                }
                out.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
