/*
 * Request body listing push channels to mute or unmute. The two-argument constructor builds a
 * one-entry list from a single Channel. Each Channel sets a fixed provider and derives its
 * category from the channel name. The no-argument forms leave every field unset, for Gson or
 * manual filling.
 */
package com.renmerel.activitys.core.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新消息推送设置请求实体
 */
public class NotificationSettingRequest {

    @SerializedName("inhibitors")
    public List<Channel> inhibitors;

    public NotificationSettingRequest(String channel, boolean mute) {
        // 3 is only the initial capacity. The list holds one Channel here and can grow if more are
        // added.
        inhibitors = new ArrayList<>(3);
        inhibitors.add(new Channel(channel, mute));
    }

    public NotificationSettingRequest() {
    }

    public static class Channel {

        public static final String CATEGORY_COLUMN = "column";
        public static final String CATEGORY_AUTHOR = "author";

        @SerializedName("channel")
        public String channel;
        @SerializedName("provider")
        public String provider;
        @SerializedName("mute")
        public boolean mute;

        @SerializedName("category")
        public String category;

        /**
         * The provider is always this fixed string for channels built here. The category is set
         * only for the two subscription channels. TextUtils.equals is null-safe, so a null or any
         * other channel name leaves category null.
         */
        public Channel(String channel, boolean mute) {
            this.channel = channel;
            this.mute = mute;
            this.provider = "leancloud_push_android_renmerel";
            if (TextUtils.equals(this.channel, "renmerel_column_subscription")) {
                category = CATEGORY_COLUMN;
            } else if (TextUtils.equals(this.channel, "renmerel_author_subscription")) {
                category = CATEGORY_AUTHOR;
            }
        }

        public Channel() {

        }
    }
}
