/*
 * Shows a row of circular avatar images in one FrameLayout, each child shifted right by a fraction
 * of its width so that neighbours overlap. initAttributes reads the XML attributes and sets up a
 * one-entry placeholder list. setAvatars rebuilds all children from a URL list, showing the
 * placeholder key with the default drawable and loading other entries through Glide. onMeasure
 * widens the frame to cover the shifted children, and getChildDrawingOrder decides which side
 * draws on top. The border, width and count setters only change fields and take effect on the next
 * setAvatars call.
 */
package com.renmerel.activitys.core.ui.widget.icon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.util.CollectionUtils;
import app.util.DisplayUtil;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.android.common.widget.imageview.CircluarImageView;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户头像组件
 */
public class AvatarGroup extends FrameLayout {
    /**
     * 头像边框线，单位 pixel
     */
    private int border;
    /**
     * 每个头像的宽度，单位 pixel
     */
    private int childWidth;
    /**
     * 头像最大数量
     */
    private int maxChild = 6;
    /**
     * 缺省图片
     */
    private Drawable defaultAvatar;
    /**
     * 头像列表
     */
    private List<String> avatars = new ArrayList<>();
    /**
     * 头像样式：
     * 0. 重叠（左边在上，右边在下）
     * 1. 重叠（左边在下，右边在上）
     */
    private int style = 0;
    /**
     * 头像间的重叠比率
     */
    private float gapPercent = 0.5f;

    public AvatarGroup(Context context) {
        super(context);
        initAttributes(null, context);
    }

    public AvatarGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, context);
    }

    public AvatarGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, context);
    }

    public AvatarGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs, context);
    }

    /**
     * Called by every constructor; with null attrs only the defaults apply. childWidth falls back
     * to 32dp in pixels, for example 96px at density 3.
     */
    private void initAttributes(AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarGroup);
        // A failure reading the drawable is swallowed, which leaves defaultAvatar null so that
        // placeholder children show no image.
        try {
            defaultAvatar = typedArray.getDrawable(R.styleable.AvatarGroup_AvatarGroup_defaultAvatar);
        } catch (Exception ignore) {
            //ignore
        }
        childWidth = typedArray.getDimensionPixelOffset(
                R.styleable.AvatarGroup_AvatarGroup_childWidth,
                (int) (32 * context.getResources().getDisplayMetrics().density));
        maxChild = typedArray.getInt(R.styleable.AvatarGroup_AvatarGroup_maxChild, 6);
        style = typedArray.getInt(R.styleable.AvatarGroup_AvatarGroup_style, 0);
        gapPercent = typedArray.getFloat(R.styleable.AvatarGroup_AvatarGroup_gapPercent, 0.5f);
        typedArray.recycle();

        // The border is fixed at 1dp here rather than read from attributes; setBorder changes it
        // for later rebuilds.
        border = DisplayUtil.dipToPx(1, context);

        // Starts with one placeholder child so the group has content before any setAvatars call.
        setAvatars(Lists.newArrayList(new String[]{"ICON_DEFAULT"}));
        // Without this, FrameLayout never consults getChildDrawingOrder below.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // Style 0 draws the last child first, so the leftmost avatar (index 0) ends up on top.
        // Style 1 and any other value keep the add order, so the rightmost avatar is on top.
        switch (style) {
            case 0:
                return childCount - index - 1;
            case 1:
            default:
                return index;
        }
    }

    public int getMaxChild() {
        return maxChild;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w;
        int h;
        int childCount = getChildCount();
        if (childCount > 0) {
            // Children sit at the left edge and are only translated, so the frame is widened by
            // the total shift. For example, childWidth 96, gapPercent 0.5 and 3 children add 96 *
            // 0.5 * 2 = 96px, which reaches the last avatar's right edge at 96 + 96 = 192 when the
            // frame alone measures 96.
            w = (int) (getMeasuredWidth() + childWidth * gapPercent * (childCount - 1));
            h = getMeasuredHeight();
        } else {
            w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            h = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        }
        setMeasuredDimension(w, h);
    }

    /**
     * Rebuilds every child from scratch, and a null or empty list leaves the group with no
     * children. The list is copied first, so CollectionUtils.truncate with maxChild works on the
     * copy and not on the caller's list.
     */
    public void setAvatars(List<String> avatars) {
        if (getContext() == null) {
            return;
        }
        if (avatars == null || avatars.size() == 0) {
            this.avatars = Lists.newArrayList();
        } else {
            this.avatars = Lists.newArrayList(avatars);
        }
        CollectionUtils.truncate(maxChild, this.avatars);

        removeAllViews();
        for (int i = 0; i < this.avatars.size(); i++) {
            CircluarImageView imageView = new CircluarImageView(getContext());
            imageView.setBorder(border);
            // Child i is offset by i * childWidth * gapPercent, for example 0, 48 and 96px for
            // width 96 and ratio 0.5.
            imageView.setTranslationX(childWidth * gapPercent * i);
            LayoutParams layoutParams = new LayoutParams(childWidth, childWidth);
            layoutParams.gravity = Gravity.LEFT;
            addView(imageView, layoutParams);

            String url = this.avatars.get(i);
            // The literal ICON_DEFAULT marks a placeholder entry, which is shown with
            // defaultAvatar instead of being loaded as a URL.
            if (TextUtils.equals(url, "ICON_DEFAULT")) {
                imageView.setImageDrawable(defaultAvatar);
            } else {
                // Passing this view to with ties the Glide request to the view's lifecycle.
                GlideApp
                        .with(this)
                        .asDrawable()
                        .load(url)
                        .into(imageView);
            }
        }
    }

    /**
     * Array variant; null is forwarded as null and ends in an empty group.
     */
    public void setAvatars(String[] avatars) {
        setAvatars(avatars != null ? Lists.newArrayList(avatars) : null);
    }

    public void setBorder(int border) {
        this.border = border;
    }

    public void setChildWidth(int childWidth) {
        this.childWidth = childWidth;
    }

    public void setMaxChild(int maxChild) {
        this.maxChild = maxChild;
    }

    /**
     * Has the same effect as setMaxChild.
     */
    public void setMaxSize(int maxSize) {
        maxChild = maxSize;
    }
}
