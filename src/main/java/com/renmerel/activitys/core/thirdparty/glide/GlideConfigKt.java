package com.renmerel.activitys.core.thirdparty.glide;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.statusbar.ThemeStyle;

import d.d.a.k_2;

import java.io.File;

/**
 * Static entry points that delegate to the single Helper instance.
 */
public final class GlideConfigKt {
	public static final GlideConfigKt.Helper helper = new GlideConfigKt.Helper();

	public static final void applyFileOptions(k_2<File> builder) {
		helper.applyFileOptions(builder);
	}

	public static final void applyOptions(d.d.a.t.f_2 options) {
		helper.applyOptions(options);
	}

	public static final void applyAvatarOptions(k_2<Drawable> builder) {
		helper.applyAvatarOptions(builder);
	}

	public static final void applyPlaceholderOptions(k_2<Drawable> builder) {
		helper.applyPlaceholderOptions(builder);
	}

	public static final void applyBitmapOptions(k_2<RoundedBitmapDrawable> builder) {
		helper.applyBitmapOptions(builder);
	}

	public static final class Helper {
		private final ThemeStyle currentThemeMode() {
			return AppComponent.Holder.getInstance().themeManager().getThemeStyle();
		}

		private final void applyCommonOptions(d.d.a.t.f_2 options) {
			options
					.c()
					.d()
					.a(true)
					.a(d.d.a.p.o.h_2.b)
					.e();
		}

		public final void applyBitmapOptions(k_2<RoundedBitmapDrawable> builder) {
			builder.a(d.d.a.t.f_2
					.e(this.placeholderImage())
					.a(this.placeholderImage())
					.b(this.placeholderImage())
					.b());
		}

		public final void applyPlaceholderOptions(k_2<Drawable> builder) {
			builder.a(d.d.a.t.f_2
					.e(this.placeholderImage())
					.a(this.placeholderImage())
					.b(this.placeholderImage())
					.b());
		}

		/**
		 * Avatars show a loading placeholder while they load and the default avatar on error.
		 */
		public final void applyAvatarOptions(k_2<Drawable> builder) {
			builder.a(d.d.a.t.f_2
					.e(DrawableIds.place_holder_avatar)
					.a(DrawableIds.place_holder_avatar)
					.b(DrawableIds.avatar_default)
					.b());
		}

		/**
		 * Mutates the given options in place and returns nothing; callers keep their own
		 * reference.
		 */
		public final void applyOptions(d.d.a.t.f_2 options) {
			options.c(this.placeholderImage());
			options.a(this.placeholderImage());
			options.b(this.placeholderImage());
		}

		/**
		 * File downloads get only the common options, with no placeholders.
		 */
		public final void applyFileOptions(k_2<File> builder) {
			d.d.a.t.f_2 options = new d.d.a.t.f_2();
			this.applyCommonOptions(options);
			builder.a(options);
		}

		// 按当前主题选择占位图
		private final int placeholderImage() {
			int res;
			switch (this.currentThemeMode()) {
				case LIGHT:
					res = DrawableIds.place_holder_image;
					break;
				case DARK:
					res = DrawableIds.pic_logo_grey_351x351;
					break;
				default:
					// Any theme other than LIGHT or DARK throws, so adding a new ThemeStyle
					// requires a case here.
					throw new i.k_2();
			}

			return res;
		}

		private Helper() {
		}
	}
}
