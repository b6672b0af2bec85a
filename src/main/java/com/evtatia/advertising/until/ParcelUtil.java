package com.evtatia.advertising.until;

import android.content.Context;

/**
 * 如果直接引用R文件中的资源,在其他应用中可能由于包名的不一致而无法通过编译
 * 建议按名称动态获取需要的资源ID,此工具类就提供了获取资源ID的方法
 */
public class ParcelUtil {

    /**
     * One instance per process; the Context passed on the first call is the one kept for all later
     * lookups.
     */
    private static ParcelUtil instance;
    private Context context;

    private ParcelUtil(Context context) {
        this.context = context;
    }

    /**
     * 获取ParcelUtil实例对象
     * @param context
     * @return
     */
    public synchronized static ParcelUtil newInstance(Context context) {

        if (CheckUtil.isEmpty(instance))
            instance = new ParcelUtil(context);

        return instance;
    }

    /**
     * 动画ID
     * @param name
     * @return
     */
    public int getAnimId(String name) {
        return getIdentifier(name, "anim");
    }

    /**
     * attr样式ID
     * @param name
     * @return
     */
    public int getAttrId(String name) {
        return getIdentifier(name, "attr");
    }

    /**
     * 颜色ID
     * @param name
     * @return
     */
    public int getColorId(String name) {
        return getIdentifier(name, "color");
    }

    /**
     * 尺寸ID
     * @param name
     * @return
     */
    public int getDimenId(String name) {
        return getIdentifier(name, "dimen");
    }

    /**
     * drawable图像ID
     * @param name
     * @return
     */
    public int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    /**
     * 获取ID
     * @param name
     * @param defType
     * @return
     */
    public int getIdentifier(String name, String defType) {
        return context.getResources().getIdentifier(name, defType,
                context.getPackageName());
    }

    /**
     * 组件ID
     * @param name
     * @return
     */
    public int getItemId(String name) {
        return getIdentifier(name, "id");
    }

    /**
     * 布局ID
     * @param name
     * @return
     */
    public int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    /**
     * 菜单ID
     * @param name
     * @return
     */
    public int getMenuId(String name) {
        return getIdentifier(name, "menu");
    }

    /**
     * String字符串ID
     * @param name
     * @return
     */
    public int getStringId(String name) {
        return getIdentifier(name, "string");
    }
}
