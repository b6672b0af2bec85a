/*
 * Parses a dotted version string into three integers, orders versions field by field and carries
 * them across Android Parcels. The string constructor takes the first three dot-separated parts
 * after StringHelper.process and uses 0 for any part that is missing or not an integer. A null
 * processed string leaves 0.0.0. writeToParcel and the Parcel constructor must keep the same
 * major, minor, patch order, and CREATOR is the hook Android uses to rebuild instances.
 */
package com.renmerel.activitys.core.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppVersion implements Comparable<AppVersion>, Parcelable {

  private int major;
  private int minor;
  private int patch;

  public AppVersion(String version) {
    super();
    version = StringHelper.process(version);
    if (version != null) {
      // Example: a processed "1.2.x" splits to ["1","2","x"], maps to [1,2,0] and gives 1.2.0,
      // while "3" gives 3.0.0. Parts after the third are ignored.
      List<String> parts = StringsKt.split(version, new String[]{"."}, false, 0);
      List<Integer> temp = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
      Iterator<String> iterator = parts.iterator();
      while (iterator.hasNext()) {
        Integer value = StringsKt.toIntOrNull(iterator.next());
        temp.add(value != null ? value : 0);
      }
      this.major = ((Number) (CollectionsKt.getLastIndex(temp) >= 0 ? temp.get(0) : 0)).intValue();
      this.minor = ((Number) (CollectionsKt.getLastIndex(temp) >= 1 ? temp.get(1) : 0)).intValue();
      this.patch = ((Number) (CollectionsKt.getLastIndex(temp) >= 2 ? temp.get(2) : 0)).intValue();
    }
  }

  public AppVersion(String version, int mask, DefaultConstructorMarker marker) {
    // When bit 0 of mask is set, the given version is dropped and null is passed on, so the result
    // is 0.0.0.
    this((mask & 1) != 0 ? null : version);
  }

  /**
   * 按 major、minor、patch 依次比较，取第一个不为 0 的差值
   */
  @Override
  public int compareTo(AppVersion other) {
    Intrinsics.checkParameterIsNotNull(other, "other");
    // The returned value is the difference itself, not just its sign: 1.2.3 against 1.4.0 returns
    // -2, taken from minor.
    Integer[] diffs = new Integer[]{major - other.major, minor - other.minor, patch - other.patch};
    for (Integer diff : diffs) {
      if (diff.intValue() != 0) {
        return diff.intValue();
      }
    }
    return 0;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Always prints three parts, so a version parsed from "3" prints as 3.0.0.
    sb.append(major).append(".").append(minor).append(".").append(patch);
    return sb.toString();
  }

  /**
   * 对象如果包含文件标示符，则返回值为 1，否则为 0
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    Intrinsics.checkParameterIsNotNull(dest, "parcel");
    dest.writeInt(major);
    dest.writeInt(minor);
    dest.writeInt(patch);
  }

  public AppVersion(Parcel source) {
    super();
    Intrinsics.checkParameterIsNotNull(source, "parcel");
    this.major = source.readInt();
    this.minor = source.readInt();
    this.patch = source.readInt();
  }

  public static final VersionCreator CREATOR = new VersionCreator(null);

  public static final class VersionCreator implements Parcelable.Creator<AppVersion> {

    private VersionCreator() {
    }

    public VersionCreator(DefaultConstructorMarker marker) {
      this();
    }

    @Override
    public AppVersion createFromParcel(Parcel source) {
      Intrinsics.checkParameterIsNotNull(source, "parcel");
      return new AppVersion(source);
    }

    @Override
    public AppVersion[] newArray(int size) {
      return new AppVersion[size];
    }
  }
}
