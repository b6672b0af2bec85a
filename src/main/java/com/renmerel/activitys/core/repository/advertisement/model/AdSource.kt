/*
 * Ad source enum whose toString returns the lowercase constant name, such as "appso".
 */
package com.renmerel.activitys.core.repository.advertisement.model

enum class AdSource {
    RENMEREL,
    IFANRCOM,
    APPSO,
    HYDROGEN,
    TROCHILI;

    override fun toString(): String {
        return name.toLowerCase()
    }
}
