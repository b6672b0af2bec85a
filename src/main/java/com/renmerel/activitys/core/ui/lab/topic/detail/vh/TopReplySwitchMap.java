/*
 * Builds, at class load, a table indexed by ItemPosition ordinal that numbers TOP, MIDDLE and the
 * three bottom positions 1 to 5 for a switch.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail.vh;

import com.renmerel.activitys.core.ui.lab.topic.detail.PositionedComment.ItemPosition;

// Ordinal lookup table for switches over ItemPosition.
public final class TopReplySwitchMap {
  public static final int[] $EnumSwitchMapping$0;

  static {
    // SINGLE and SINGLE_WITH_EXPAND are not set, so they stay 0.
    int[] mapping = new int[ItemPosition.values().length];
    mapping[ItemPosition.TOP.ordinal()] = 1;
    mapping[ItemPosition.MIDDLE.ordinal()] = 2;
    mapping[ItemPosition.BOTTOM.ordinal()] = 3;
    mapping[ItemPosition.BOTTOM_WITH_EXPAND.ordinal()] = 4;
    mapping[ItemPosition.BOTTOM_LOADING.ordinal()] = 5;
    $EnumSwitchMapping$0 = mapping;
  }
}
