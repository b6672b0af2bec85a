/*
 * Central place for the app's Glide request options: static methods forward to one shared Helper,
 * which fills builders or options with placeholder, error and fallback images and scaling. Image
 * placeholders follow the current light or dark theme, read from AppComponent each time an option
 * set is built, so a theme change affects only requests configured afterwards. Avatar requests use
 * fixed avatar drawables, and file downloads skip the memory cache.
 */
package com.renmerel.activitys.core.thirdparty.glide;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.statusbar.ThemeStyle;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public final class GlideConfigKt {
	public static final GlideConfigKt.Helper helper = new GlideConfigKt.Helper();

	public static final void applyFileOptions(RequestBuilder<File> builder) {
		helper.applyFileOptions(builder);
	}

	public static final void applyOptions(RequestOptions options) {
		helper.applyOptions(options);
	}

	public static final void applyAvatarOptions(RequestBuilder<Drawable> builder) {
		helper.applyAvatarOptions(builder);
	}

	public static final void applyPlaceholderOptions(RequestBuilder<Drawable> builder) {
		helper.applyPlaceholderOptions(builder);
	}

	public static final void applyBitmapOptions(RequestBuilder<RoundedBitmapDrawable> builder) {
		helper.applyBitmapOptions(builder);
	}

	public static final class Helper {
		private final ThemeStyle currentThemeMode() {
			return AppComponent.get().themeManager().getStyle();
		}

		/**
		 * Used only for File requests: DiskCacheStrategy.DATA keeps the unmodified source data on
		 * disk. The returned values are dropped, so this relies on options being a fresh, unlocked
		 * instance that the calls change in place.
		 */
		private final void applyCommonOptions(RequestOptions options) {
			options
					.dontTransform()
					.dontAnimate()
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.fitCenter();
		}

		/**
		 * Same option set as applyPlaceholderOptions but for RoundedBitmapDrawable builders;
		 * placeholderImage() runs three times, once per image option.
		 */
		public final void applyBitmapOptions(RequestBuilder<RoundedBitmapDrawable> builder) {
			builder.apply(RequestOptions
					.placeholderOf(this.placeholderImage())
					.placeholder(this.placeholderImage())
					.error(this.placeholderImage())
					.centerCrop());
		}

		public final void applyPlaceholderOptions(RequestBuilder<Drawable> builder) {
			builder.apply(RequestOptions
					.placeholderOf(this.placeholderImage())
					.placeholder(this.placeholderImage())
					.error(this.placeholderImage())
					.centerCrop());
		}

		/**
		 * Avatar placeholder while loading; when loading fails, avatar_default is shown instead.
		 */
		public final void applyAvatarOptions(RequestBuilder<Drawable> builder) {
			builder.apply(RequestOptions
					.placeholderOf(DrawableIds.place_holder_avatar)
					.placeholder(DrawableIds.place_holder_avatar)
					.error(DrawableIds.avatar_default)
					.centerCrop());
		}

		/**
		 * Changes options itself and ignores returned values;
		 * GlideRequestOptions.withDefaultOptions calls it only on unlocked options.
		 */
		public final void applyOptions(RequestOptions options) {
			options.fallback(this.placeholderImage());
			options.placeholder(this.placeholderImage());
			options.error(this.placeholderImage());
		}

		public final void applyFileOptions(RequestBuilder<File> builder) {
			RequestOptions options = new RequestOptions();
			this.applyCommonOptions(options);
			builder.apply(options);
		}

		// 按当前主题选择占位图
		private final int placeholderImage() {
			int res;
			// Any ThemeStyle other than LIGHT or DARK throws NoWhenBranchMatchedException, so a
			// new style needs a case here; a null style fails in the switch with
			// NullPointerException.
			switch (this.currentThemeMode()) {
				case LIGHT:
					res = DrawableIds.place_holder_image;
					break;
				case DARK:
					res = DrawableIds.pic_logo_grey_351x351;
					break;
				default:
					throw new kotlin.NoWhenBranchMatchedException();
			}

			return res;
		}

		private Helper() {
		}
	}
}
