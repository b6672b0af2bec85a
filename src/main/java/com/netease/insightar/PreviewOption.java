/*
 * Holds the settings initConfig reads: event id, optional local resource path, dynamic mode and
 * update flag. Its setters are private or package-level, so callers fill it through OptionBuilder.
 * build returns null when no event id was set, so callers must check the result before passing it
 * to initConfig.
 */
package com.netease.insightar;

import android.text.TextUtils;

public class PreviewOption {

  private String eventId;
  private String localResourcePath;
  private boolean dynamicMode;
  private boolean needUpdate;

  /**
   * 识别项ID
   */
  private void setEventId(String eventId) {
    this.eventId = eventId;
  }

  /**
   * 本地离线资源路径
   */
  private void setLocalResourcePath(String localResourcePath) {
    this.localResourcePath = localResourcePath;
  }

  /**
   * 是否需要更新
   */
  private void setNeedUpdate(boolean needUpdate) {
    this.needUpdate = needUpdate;
  }

  /**
   * 动态图像识别开关，默认关闭
   */
  void setDynamicMode(boolean dynamicMode) {
    this.dynamicMode = dynamicMode;
  }

  public String getEventId() {
    return eventId;
  }

  public String getLocalResourcePath() {
    return localResourcePath;
  }

  public boolean isDynamicMode() {
    return dynamicMode;
  }

  public boolean isNeedUpdate() {
    return needUpdate;
  }

  public static class OptionBuilder {
    private String eventId;
    private String localResourcePath;
    private boolean dynamicMode = false;
    /**
     * Left unset, this is false by Java's default, matching the explicit default of dynamicMode.
     */
    private boolean needUpdate;

    public PreviewOption build() {
      // Both null and "" make build return null instead of an option.
      if (TextUtils.isEmpty(eventId)) {
        return null;
      }
      PreviewOption option = new PreviewOption();
      option.setEventId(eventId);
      option.setLocalResourcePath(localResourcePath);
      option.setNeedUpdate(needUpdate);
      option.setDynamicMode(dynamicMode);
      return option;
    }

    public OptionBuilder setDynamicMode(boolean dynamicMode) {
      this.dynamicMode = dynamicMode;
      return this;
    }

    public OptionBuilder setEventId(String s) {
      this.eventId = s;
      return this;
    }

    public OptionBuilder setLocalResourcePath(String s) {
      this.localResourcePath = s;
      return this;
    }

    public OptionBuilder setNeedUpdateState(boolean b) {
      this.needUpdate = b;
      return this;
    }
  }
}
