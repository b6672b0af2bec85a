/*
 * Read-only holder for seven strings: type, special content, title image, title meta, title, icon
 * template and body. Only the getters are public and there are no setters. Code outside this
 * package cannot call the constructor and uses HtmlTemplateParameter$Builder, which replaces null
 * with empty strings.
 */
package com.renmerel.activitys.model;

/**
 * Description: 生成 HTML 所需要的参数
 *
 */

public class HtmlTemplateParameter {

    private String type;

    private String specialContent;

    private String titleImage;

    private String titleMeta;

    private String title;

    private String appSoIconTemplate;

    private String body;

    public String getAppSoIconTemplate() {
        return appSoIconTemplate;
    }

    public String getBody() {
        return body;
    }

    public String getSpecialContent() {
        return specialContent;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public String getTitleMeta() {
        return titleMeta;
    }

    public String getType() {
        return type;
    }

    /**
     * Stores the arguments without null checks; only values that come through the builder are sure
     * to be non-null.
     */
    HtmlTemplateParameter(
        final String type,
        final String specialContent,
        final String titleImage,
        final String titleMeta,
        final String title,
        final String appSoIconTemplate,
        final String body
    ) {
        this.type = type;
        this.specialContent = specialContent;
        this.titleImage = titleImage;
        this.titleMeta = titleMeta;
        this.title = title;
        this.appSoIconTemplate = appSoIconTemplate;
        this.body = body;
    }
}
