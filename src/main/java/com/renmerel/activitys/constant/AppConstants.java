/*
 * Holds two string arrays: element names and attribute names that are stripped from an article's
 * markup before it is saved elsewhere. The private constructor keeps the class a holder of
 * constants.
 */
package com.renmerel.activitys.constant;

/**
 * Constants of the older screens.
 */
public final class AppConstants {

    /** Elements an Evernote note (ENML) may not hold: removed from an article before it is saved. */
    public static final String[] removedSelectors = {
            "script", "style", "iframe", "frame", "frameset", "form", "input", "button", "select",
            "textarea", "label", "fieldset", "object", "embed", "applet", "noscript", "link", "meta"
    };

    /** Attributes an Evernote note (ENML) may not hold: removed from every element. */
    public static final String[] removedAttributes = {
            "id", "class", "onclick", "ondblclick", "accesskey", "data", "dynsrc", "tabindex"
    };

    private AppConstants() {
    }
}
