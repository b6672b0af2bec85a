/*
 * Ad display settings read from JSON through Gson: a map of splash images plus flags to hide the
 * image, the title and the tag. SerializedName binds each field to its snake_case JSON key. The
 * Parcelable wrapper also reads and writes the fields through the accessors.
 */
package com.renmerel.activitys.core.repository.advertisement.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class AdMeta {
   public static final String SPLITER = "x";
   @SerializedName("splash_images")
   private Map<String, String> splashImages;
   @SerializedName("image_hidden")
   private boolean isImageHidden;
   @SerializedName("title_hidden")
   private boolean isTitleHidden;
   @SerializedName("tag_hidden")
   private boolean isTagHidden;
   /**
    * Holds no state; it only creates a ConstructorMarker through the public constructor.
    */
   public static final AdMeta.ConstructorMarker Companion = new AdMeta.ConstructorMarker(null);

   public final Map<String, String> getSplashImages() {
      return this.splashImages;
   }

   public final boolean isImageHidden() {
      return this.isImageHidden;
   }

   public final boolean isTagHidden() {
      return this.isTagHidden;
   }

   public final boolean isTitleHidden() {
      return this.isTitleHidden;
   }

   public final void setImageHidden(boolean isImageHidden) {
      this.isImageHidden = isImageHidden;
   }

   public final void setSplashImages(Map<String, String> splashImages) {
      this.splashImages = splashImages;
   }

   public final void setTagHidden(boolean isTagHidden) {
      this.isTagHidden = isTagHidden;
   }

   public final void setTitleHidden(boolean isTitleHidden) {
      this.isTitleHidden = isTitleHidden;
   }

   /**
    * Has no fields. The public constructor takes a DefaultConstructorMarker and only delegates to
    * the private one.
    */
   public static final class ConstructorMarker {
      private ConstructorMarker() {
      }

      public ConstructorMarker(DefaultConstructorMarker marker) {
         this();
      }
   }
}
