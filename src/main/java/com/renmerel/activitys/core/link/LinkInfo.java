/*
 * Mutable holder for a link's Uri, its text and a counter that starts at zero.
 */
package com.renmerel.activitys.core.link;

import android.net.Uri;

public class LinkInfo {
   public Uri uri;
   public String text;
   public int count = 0;

   public LinkInfo() {
   }

   public LinkInfo(Uri uri) {
      this.uri = uri;
   }
}
