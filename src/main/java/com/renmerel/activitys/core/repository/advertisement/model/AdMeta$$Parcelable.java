/*
 * Parceler wrapper that writes an AdMeta to an Android Parcel and reads it back. Write and read
 * must handle fields in the same order: an identity int, image-hidden, title-hidden, the
 * splash-image map as a size then key and value strings, and tag-hidden. An IdentityCollection per
 * operation lets an object already written in the same stream be sent as just its key, and on
 * reading returns the earlier instance. CREATOR builds the wrapper from a Parcel with a new
 * identity collection, and writeToParcel likewise starts a new one.
 */
package com.renmerel.activitys.core.repository.advertisement.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AdMeta$$Parcelable implements Parcelable, ParcelWrapper<AdMeta> {
   private AdMeta adMeta$$0;
   public static final Parcelable.Creator<AdMeta$$Parcelable> CREATOR = new Parcelable.Creator<AdMeta$$Parcelable>() {
      public AdMeta$$Parcelable createFromParcel(Parcel in) {
         return new AdMeta$$Parcelable(AdMeta$$Parcelable.read(in, new IdentityCollection()));
      }

      public AdMeta$$Parcelable[] newArray(int size) {
         return new AdMeta$$Parcelable[size];
      }
   };

   /**
    * If the identity has been seen, the stored AdMeta is returned, or an exception is thrown when
    * its slot is still only reserved, which means a loop. Otherwise a slot is reserved, a new
    * AdMeta is registered there before its fields are read, and at the end it is also stored under
    * the identity that was read.
    */
   public static AdMeta read(Parcel parcel, IdentityCollection identityMap) {
      int identity = parcel.readInt();
      int reservation;
      if(identityMap.containsKey(identity)) {
         if(identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
         } else {
            return (AdMeta)identityMap.get(identity);
         }
      } else {
         reservation = identityMap.reserve();
         AdMeta adMeta = new AdMeta();
         identityMap.put(reservation, adMeta);
         boolean flag;
         // Booleans travel as ints, and only 1 counts as true, so any other value, 0 included,
         // reads as false.
         if(parcel.readInt() == 1) {
            flag = true;
         } else {
            flag = false;
         }

         adMeta.setImageHidden(flag);
         adMeta.setTitleHidden(parcel.readInt() == 1);
         int size = parcel.readInt();
         Map<String, String> splashImages;
         // A size of -1 is how write marks a null map, so null comes back as null. A size of 0
         // gives an empty HashMap, not null.
         if(size < 0) {
            splashImages = null;
         } else {
            int capacity = MapsUtil.initialHashMapCapacity(size);
            // The capacity comes from the entry count so the map can hold every pair, for example
            // 3 entries, without growing.
            HashMap<String, String> map = new HashMap<>(capacity);

            for(int i = 0; i < size; ++i) {
               // Key and value are read in the order write sent them; calling readString twice in
               // one put relies on Java evaluating the arguments left to right.
               map.put(parcel.readString(), parcel.readString());
            }

            splashImages = map;
         }

         adMeta.setSplashImages(splashImages);
         if(parcel.readInt() == 1) {
            flag = true;
         } else {
            flag = false;
         }

         adMeta.setTagHidden(flag);
         identityMap.put(identity, adMeta);
         return adMeta;
      }
   }

   public int describeContents() {
      return 0;
   }

   public AdMeta getParcel() {
      return this.adMeta$$0;
   }

   public void writeToParcel(Parcel out, int flags) {
      // Each top-level write starts a new identity collection, so sharing is only detected within
      // this one write.
      write(this.adMeta$$0, out, flags, new IdentityCollection());
   }

   public static void write(AdMeta parcel, Parcel out, int flags, IdentityCollection identityMap) {
      // -1 means the object is new in this stream. A known object writes only its key, which read
      // matches with containsKey.
      int key = identityMap.getKey(parcel);
      if(key != -1) {
         out.writeInt(key);
      } else {
         int id = identityMap.put(parcel);
         out.writeInt(id);
         out.writeInt(parcel.isImageHidden()?1:0);
         out.writeInt(parcel.isTitleHidden()?1:0);
         if(parcel.getSplashImages() == null) {
            out.writeInt(-1);
         } else {
            // Example: a map with 2 entries writes the int 2 and then four strings, key, value,
            // key, value, in the map's iteration order.
            out.writeInt(parcel.getSplashImages().size());
            Iterator<Map.Entry<String, String>> iterator = parcel.getSplashImages().entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry<String, String> entry = iterator.next();
               out.writeString(entry.getKey());
               out.writeString(entry.getValue());
            }
         }

         out.writeInt(parcel.isTagHidden()?1:0);
      }
   }

   public AdMeta$$Parcelable(AdMeta adMeta) {
      this.adMeta$$0 = adMeta;
   }
}
