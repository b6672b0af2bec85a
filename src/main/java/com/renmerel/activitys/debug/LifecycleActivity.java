/*
 * Debug screen that logs every lifecycle callback through Logger, tagged with the class name and
 * the instance's hash code. Two buttons force landscape or portrait, so rotation transitions can
 * be watched in the log. A new hash code in the log after rotating shows that the activity was
 * recreated rather than reused.
 */
package com.renmerel.activitys.debug;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renmerel.activitys.R;
import com.renmerel.android.common.debug.log.Logger;

public class LifecycleActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The hash code identifies this instance, so an onDestroy followed by an onCreate with a
    // different number shows a recreation.
    Logger.log(LifecycleActivity.class.getSimpleName(), "%s onCreate", this.hashCode());

    setContentView(R.layout.activity_lifecycle);
    // Requesting a fixed orientation rotates the screen even when the device is held still, which
    // triggers a configuration change.
    findViewById(R.id.request_landscape_btn).setOnClickListener(v -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
    findViewById(R.id.request_portrait_btn).setOnClickListener(v -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    Logger.log(LifecycleActivity.class.getSimpleName(), "%s onDestroy", this.hashCode());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // This is logged only when an intent is delivered to an existing instance rather than creating
    // a new one.
    super.onNewIntent(intent);

    Logger.log(LifecycleActivity.class.getSimpleName(), "%s onNewIntent", this.hashCode());
  }

  @Override
  protected void onPause() {
    super.onPause();

    Logger.log(LifecycleActivity.class.getSimpleName(), "%s onPause", this.hashCode());
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // The platform only calls this when the manifest declares the change as handled. Otherwise the
    // activity is destroyed and recreated instead.
    super.onConfigurationChanged(newConfig);

    Logger.log(LifecycleActivity.class.getSimpleName(), "%s onConfigurationChanged", this.hashCode());
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    Logger.log(LifecycleActivity.class.getSimpleName(), "%s onPostCreate", this.hashCode());
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();

    Logger.log(LifecycleActivity.class.getSimpleName(), "%s onPostResume", this.hashCode());
  }

  @Override
  protected void onRestart() {
    super.onRestart();

    Logger.log(LifecycleActivity.class.getSimpleName(), "%s onRestart", this.hashCode());
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);

    Logger.log(LifecycleActivity.class.getSimpleName(), "%s onRestoreInstanceState", this.hashCode());
  }

  @Override
  protected void onResume() {
    super.onResume();

    Logger.log(LifecycleActivity.class.getSimpleName(), "%s onResume", this.hashCode());
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The log shows where state saving falls relative to onPause and onStop around a rotation.
    super.onSaveInstanceState(outState);

    Logger.log(LifecycleActivity.class.getSimpleName(), "%s onSaveInstanceState", this.hashCode());
  }

  @Override
  protected void onStart() {
    super.onStart();

    Logger.log(LifecycleActivity.class.getSimpleName(), "%s onStart", this.hashCode());
  }

  @Override
  protected void onStop() {
    super.onStop();

    Logger.log(LifecycleActivity.class.getSimpleName(), "%s onStop", this.hashCode());
  }
}
