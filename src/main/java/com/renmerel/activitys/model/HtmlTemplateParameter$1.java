/*
 * Empty package-private class with no fields or methods.
 */
package com.renmerel.activitys.model;

class HtmlTemplateParameter$1 {
}
