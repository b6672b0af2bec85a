/*
 * Wraps an Advertisement so it can pass through an Android Parcel, with read and write mirroring
 * each other field by field. write records each instance in an IdentityCollection, and for an
 * instance already recorded it writes only its id. read uses the same map to return the instance
 * it already rebuilt instead of a copy. Nested AdMeta values go through their own wrapper with the
 * same map, so shared references survive a round trip. Any change to the field order in write must
 * be made the same way in read.
 */
package com.renmerel.activitys.core.repository.advertisement.model

import android.os.Parcel
import android.os.Parcelable
import com.renmerel.activitys.core.model.Post
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import java.util.concurrent.atomic.AtomicBoolean

class `Advertisement$$Parcelable`(private val advertisement: Advertisement) : Parcelable, ParcelWrapper<Advertisement> {

  override fun describeContents() = 0

  override fun getParcel() = advertisement

  /**
   * Each top-level write starts a new IdentityCollection, so instance sharing holds only within
   * one parcel operation.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) = write(advertisement, dest, flags, IdentityCollection())

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<`Advertisement$$Parcelable`> = object : Parcelable.Creator<`Advertisement$$Parcelable`> {
      override fun createFromParcel(source: Parcel): `Advertisement$$Parcelable` = `Advertisement$$Parcelable`(read(source, IdentityCollection()))
      override fun newArray(size: Int): Array<`Advertisement$$Parcelable`?> = arrayOfNulls(size)
    }

    @JvmStatic
    fun read(src: Parcel, identityMap: IdentityCollection): Advertisement {
      val id = src.readInt()
      // A known id means this object was already rebuilt earlier in the same parcel, so the
      // existing instance is returned.
      if (identityMap.containsKey(id)) {
        // A reserved id with no instance yet signals an instance loop, which ends deserialization
        // with an exception.
        if (identityMap.isReserved(id)) {
          throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
        }
        return identityMap.get(id) as Advertisement
      }
      // The instance is registered before its fields are read, so nested references back to it
      // resolve to this same object.
      val realId = identityMap.reserve()
      val instance = Advertisement()
      identityMap.put(realId, instance)
      // Fields must be read in exactly the order write emits them; any mismatch shifts every later
      // value.
      instance.exposured = src.readSerializable() as AtomicBoolean
      instance.trackingLink = src.readString()
      instance.secondaryImage = src.readString()
      instance.adMeta = `AdMeta$$Parcelable`.read(src, identityMap)
      instance.link = src.readString()
      instance.description = src.readString()
      instance.weight = src.readInt()
      instance.postId = src.readInt()
      instance.type = src.readString()
      instance.title = src.readString()
      instance.article = src.readParcelable<Post?>(`Advertisement$$Parcelable`::class.java.classLoader)
      instance.imageLink = src.readString()
      instance.exposureLink = src.readString()
      instance.tag = src.readString()
      // Position travels as the enum name, for example "SPLASH", not the lowercase toString form,
      // so valueOf matches it; null stays null.
      instance.position = src.readString()?.let { AdPosition.valueOf(it) }
      identityMap.put(id, instance)
      return instance
    }

    @JvmStatic
    fun write(instance: Advertisement?, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
      // -1 means this instance has not been written yet; otherwise only its id is written, and
      // read resolves that id through its own map.
      val instanceId = identityMap.getKey(instance)
      if (instanceId != -1) {
        dest.writeInt(instanceId)
        return
      }
      // The instance must be non-null here; a null one throws at the !! on the next line, after
      // its id is already written.
      dest.writeInt(identityMap.put(instance))
      dest.writeSerializable(instance!!.exposured)
      dest.writeString(instance.trackingLink)
      dest.writeString(instance.secondaryImage)
      `AdMeta$$Parcelable`.write(instance.adMeta, dest, flags, identityMap)
      dest.writeString(instance.link)
      dest.writeString(instance.description)
      dest.writeInt(instance.weight)
      dest.writeInt(instance.postId)
      dest.writeString(instance.type)
      dest.writeString(instance.title)
      dest.writeParcelable(instance.article, flags)
      dest.writeString(instance.imageLink)
      dest.writeString(instance.exposureLink)
      dest.writeString(instance.tag)
      // Uses name rather than toString so read can restore it with valueOf.
      dest.writeString(instance.position?.name)
    }
  }
}
