/*
 * Gson-serialised body carrying a provider string and an is_active flag. Both default so that
 * sending a fresh instance deactivates this provider.
 */
package com.renmerel.activitys.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * to unregister the device-push
 */

public class UnbindDeviceTokenRequest {

  private String provider = "push_android_renmerel";

  /**
   * Sent under the snake_case key the JSON expects, instead of the field name.
   */
  @SerializedName("is_active")
  private boolean isActive = false;

  public String getProvider() {
    return provider;
  }

  public void setProvider(String provider) {
    this.provider = provider;
  }

  public boolean isActive() {
    return isActive;
  }

  public void setActive(boolean active) {
    isActive = active;
  }
}
