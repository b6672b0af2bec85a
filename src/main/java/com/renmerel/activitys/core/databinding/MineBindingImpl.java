/*
 * Binds the profile screen's views to a MineViewModel. It fills two text views depending on
 * whether the view model reports a login. It also attaches eight PositionClickListener instances
 * that route clicks back through onItemClick() to view-model handlers. setViewModel() and
 * invalidateAll() record dirty bits and request a rebind. executeBindings() later takes and clears
 * those bits under the instance lock and updates only what they select: listeners on a full rebind
 * (bit 2), texts on bit 1 or 2.
 */
package com.renmerel.activitys.core.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmerel.activitys.core.BindingIds;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.listeners.PositionClickListener;
import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout;
import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeScrollView;
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;
import com.renmerel.activitys.core.ui.index.mine.MineViewModel;
import com.renmerel.android.common.widget.imageview.CircluarImageView;

public class MineBindingImpl extends MineBinding implements PositionClickListener.ItemClickCallback {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps view ids to slots 9 to 12 of the array that mapBindings() fills; slots 0 to 8 are the
	 * views whose tags the constructor clears.
	 */
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.content, 9);
		sViewsWithIds.put(ViewIds.notification, 10);
		sViewsWithIds.put(ViewIds.unreadRedPoint, 11);
		sViewsWithIds.put(ViewIds.unreadNotificationCount, 12);
	}

	/**
	 * Held here because the base class receives no reference to the view at slot 4.
	 */
	private final FrameLayout notificationLayout;
	private final View.OnClickListener settingClickListener;
	private final View.OnClickListener followClickListener;
	private final View.OnClickListener notificationClickListener;
	private final View.OnClickListener profileClickListener;
	private final View.OnClickListener activityClickListener;
	private final View.OnClickListener favoriteClickListener;
	private final View.OnClickListener loginClickListener;
	private final View.OnClickListener avatarClickListener;
	/**
	 * Bit 1 marks a new view model and bit 2 a full rebind. Bits 4, 8, 16 and 32 are only ever set
	 * inside executeBindings() to choose which texts to show.
	 */
	private long mDirtyFlags;

	public MineBindingImpl(android.databinding.DataBindingComponent binding, View view) {
		// Thirteen is the array size, slots 0 to 12, covering every index the private constructor
		// reads.
		this(binding, view, mapBindings(binding, view, 13, sIncludes, sViewsWithIds));
	}

	private MineBindingImpl(android.databinding.DataBindingComponent binding, View view,
	                        Object[] bindings) {
		super(binding, view, 0,
				(FrameLayout) bindings[7],
				(CircluarImageView) bindings[1],
				(ThemeLinearLayout) bindings[9],
				(FrameLayout) bindings[5],
				(FrameLayout) bindings[6],
				(ThemeTextView) bindings[3],
				(ThemeTextView) bindings[2],
				(ThemeTextView) bindings[10],
				(ThemeScrollView) bindings[0],
				(FrameLayout) bindings[8],
				(TextView) bindings[12],
				(FrameLayout) bindings[11]
		);
		// The all-ones value is replaced with 2 by invalidateAll() at the end of this constructor,
		// so the first executeBindings() sees only bit 2.
		this.mDirtyFlags = -1L;
		this.contentLayout.setTag(null);
		this.avatarImage.setTag(null);
		this.settingsLayout.setTag(null);
		this.favoriteLayout.setTag(null);
		this.nameText.setTag(null);
		this.notificationLayout = (FrameLayout) bindings[4];
		this.notificationLayout.setTag(null);
		this.bioText.setTag(null);
		this.scrollView.setTag(null);
		this.footerLayout.setTag(null);
		setRootTag(view);
		// The second argument is the position handed back to onItemClick(); each of positions 1 to
		// 8 selects one case there, and executeBindings() decides which view gets which listener.
		this.settingClickListener = new PositionClickListener(this, 8);
		this.followClickListener = new PositionClickListener(this, 6);
		this.notificationClickListener = new PositionClickListener(this, 4);
		this.profileClickListener = new PositionClickListener(this, 2);
		this.activityClickListener = new PositionClickListener(this, 7);
		this.favoriteClickListener = new PositionClickListener(this, 5);
		this.loginClickListener = new PositionClickListener(this, 3);
		this.avatarClickListener = new PositionClickListener(this, 1);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		MineViewModel viewModel = this.mViewModel;
		// hasLogin stays false unless bit 1 or 2 is set and a non-null view model reports a login,
		// so a missing view model takes the logged-out branch.
		boolean hasLogin = (dirtyFlags & 3L) != 0L && viewModel != null && viewModel.isLogined();
		long flag1 = dirtyFlags & 3L;
		String signature = null;
		String name = null;
		String signatureText = null;
		if (flag1 != 0) {
			// Bits 8 and 32 request the profile texts, bits 4 and 16 the logged-out texts
			if (hasLogin) {
				dirtyFlags = dirtyFlags | 8L | 32L;
			} else {
				dirtyFlags = dirtyFlags | 4L | 16L;
			}
		}
		// Mask 40 is bits 8 and 32, so the profile is read only on the logged-in branch; a null
		// profile leaves signature and name null, and those nulls are what get written to the
		// views.
		if ((dirtyFlags & 40L) != 0) {
			Profile profile = null;
			if (viewModel != null) {
				profile = viewModel.getProfile();
			}
			if ((dirtyFlags & 8L) != 0 && profile != null) {
				signature = profile.getSignature();
			}
			if ((dirtyFlags & 32L) != 0 && profile != null) {
				name = profile.getNickname();
			}
		}
		// Example: with a view model whose isLogined() is false and flags 1, the flags become
		// 1|4|16 and both strings come from string resources: nameText gets the login hint and
		// bioText the login user-name string.
		if ((dirtyFlags & 3L) != 0) {
			if (hasLogin) {
				signatureText = signature;
			} else {
				signatureText = this.nameText.getResources().getString(StringRes.profile_login_hint);
			}
			if (!hasLogin) {
				name = this.bioText.getResources().getString(StringRes.profile_user_name_login);
			}
		} else {
			name = null;
		}
		// Wiring by position: avatarImage 1, bioText 2, nameText 3, notificationLayout 4,
		// settingsLayout 5, favoriteLayout 6, contentLayout 7, footerLayout 8. The listeners are
		// final, so attaching them once per full rebind is enough.
		if ((dirtyFlags & 2L) != 0) {
			this.contentLayout.setOnClickListener(this.activityClickListener);
			this.avatarImage.setOnClickListener(this.avatarClickListener);
			this.settingsLayout.setOnClickListener(this.favoriteClickListener);
			this.favoriteLayout.setOnClickListener(this.followClickListener);
			this.nameText.setOnClickListener(this.loginClickListener);
			this.notificationLayout.setOnClickListener(this.notificationClickListener);
			this.bioText.setOnClickListener(this.profileClickListener);
			this.footerLayout.setOnClickListener(this.settingClickListener);
		}
		// Only bits 1 and 2 decide whether the texts are written; bits 4 to 32 only choose which
		// strings are used.
		if ((dirtyFlags & 3L) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, signatureText);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.bioText, name);
		}
	}

	@Override
	protected boolean onFieldChange(int i, Object o, int id) {
		// No observable fields are registered (the count passed to super is 0), so there is never
		// a field change to react to.
		return false;
	}

	public void invalidateAll() {
		synchronized (this) {
			// Bit 2 also matches mask 3 in executeBindings(), so a rebind refreshes the texts as well as the
			// listeners.
			this.mDirtyFlags = 2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		// True while a bit set by setViewModel() or invalidateAll() has not yet been consumed by
		// executeBindings().
		synchronized (this) {
			if (this.mDirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public void setViewModel(MineViewModel viewModel) {
		// The field is written before the flag so the next pass reads the new model; bit 1
		// refreshes the texts but not the listeners.
		this.mViewModel = viewModel;
		synchronized (this) {
			this.mDirtyFlags = this.mDirtyFlags | 1L;
		}
		notifyPropertyChanged(BindingIds.model);
		super.requestRebind();
	}

	@Override
	public final void onItemClick(int i, View view) {
		boolean temp = false;
		switch (i) {
			case 1: {
				if (mViewModel != null) {
					temp = true;
				}
				if (!temp)
					return;
				mViewModel.onAvatarClick();
				break;
			}
			// The two text rows open the same target as the avatar
			case 2: {
				if (mViewModel != null) {
					temp = true;
				}
				if (!temp)
					return;
				mViewModel.onAvatarClick();
				break;
			}
			case 3: {
				if (mViewModel != null) {
					temp = true;
				}
				if (!temp)
					return;
				mViewModel.onAvatarClick();
				break;
			}
			case 4: {
				if (mViewModel != null) {
					temp = true;
				}
				if (!temp) return;
				mViewModel.onNotificationClick();
				break;
			}
			case 5: {
				if (mViewModel != null) {
					temp = true;
				}
				if (!temp) return;
				mViewModel.onFavoriteClick();
				break;
			}
			case 6: {
				if (mViewModel != null) {
					temp = true;
				}
				if (!temp) return;
				mViewModel.onFollowClick();
				break;
			}
			case 7: {
				if (mViewModel != null) {
					temp = true;
				}
				if (!temp) return;
				mViewModel.onActivityClick();
				break;
			}
			case 8: {
				if (mViewModel != null) {
					temp = true;
				}
				if (!temp) return;
				mViewModel.onSettingClick();
				break;
			}
		}
	}
}
