/*
 * Event carrying one query string in a public final field; null is accepted.
 */
package com.renmerel.activitys.core.event;

public class SearchEvent {

  public final String query;

  public SearchEvent(String query) {
    this.query = query;
  }
}
