/*
 * Settings screen with an image-free mode switch and a cache-clearing row. It shows the size of
 * the app's external cache directory in whole megabytes, summed recursively by computeDirSize. The
 * switch starts from the "article_should_not_load_image" preference, read through the
 * AppPreferences instance set in initData. Its listener and the clear-cache listener, which gets
 * the same cache directory, handle the changes.
 */
package com.renmerel.activitys.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.activitys.R;
import com.renmerel.activitys.application.RenmerelApplication;
import com.renmerel.activitys.util.AppPreferences;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;

public class SettingActivity extends BaseActivity {

    private SwitchButton noImageSwitch;
    private LinearLayout clearCacheLL;
    TextView cacheSizeTV;
    private final String tag = "SettingActivity";
    AppPreferences preferences;

    /**
     * Sums file sizes in bytes, recursing into subdirectories; a null or missing directory gives
     * 0.
     */
    private long computeDirSize(File directory) {
        long length = 0;

        if(directory != null && directory.exists()) {
            File[] files = directory.listFiles();
            for(int i = 0; i < files.length; i++) {
                if(files[i].isDirectory()) {
                    length += computeDirSize(files[i]);
                } else {
                    length += files[i].length();
                }
            }
        }

        return length;
    }

    /**
     * Deletes every file in the tree, recursing into subdirectories; the directories themselves
     * are left in place.
     */
    private void deleteDir(File directory) {
        if(directory.exists()) {
            File[] files = directory.listFiles();
            for(int i = 0; i < files.length; i++) {
                if(files[i].isDirectory()) {
                    deleteDir(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_setting);
        setThemeColor(R.color.theme_color);
        findViewById(R.id.finish_back_iv).setOnClickListener(new BackClickListener(this));
        noImageSwitch = (SwitchButton) findViewById(R.id.no_image_switch);
        clearCacheLL = (LinearLayout) findViewById(R.id.clear_cache_ll);
        cacheSizeTV = (TextView) findViewById(R.id.cache_size_tv);
        // 计算缓存的大小
        File cacheDir = RenmerelApplication.getInstance().getExternalCacheDir();

        // Integer division truncates to whole megabytes; 5,500,000 bytes gives 5371 KB and then 5
        // MB.
        long totalSize = computeDirSize(cacheDir) / 1024 / 1024;
        cacheSizeTV.setText(String.format(getResources().getString(R.string.text_cache_size), totalSize));
        // 获取无图模式是否开启
        boolean shouldNotLoadImage = (boolean) preferences.get("article_should_not_load_image", false);
        noImageSwitch.setChecked(shouldNotLoadImage);
        noImageSwitch.setOnCheckedChangeListener(new ImageSwitchListener(this));
        clearCacheLL.setOnClickListener(new ClearCacheClickListener(this, cacheDir));
    }

    @Override
    protected void initData() {
        preferences = AppPreferences.getInstance();
    }
}
