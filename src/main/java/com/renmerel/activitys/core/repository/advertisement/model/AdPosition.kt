/*
 * Ad placement enum whose toString gives the lowercase name, such as "splash".
 */
package com.renmerel.activitys.core.repository.advertisement.model

enum class AdPosition {
    SPLASH,
    FOCUS,
    TIMELINE,
    ARTICLE;

    override fun toString(): String {
        return name.toLowerCase()
    }
}
