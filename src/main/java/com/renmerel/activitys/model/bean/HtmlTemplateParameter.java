/*
 * Carries the eight string values used to fill an HTML template, and can only be created through
 * its Builder because the constructor is private. The Builder starts every value at "" and ignores
 * null arguments, so each getter on a built instance returns a non-null string. There are no
 * setters, so the values are fixed once build() runs.
 */
package com.renmerel.activitys.model.bean;

public class HtmlTemplateParameter {
    private String appSoIconTemplate;
    private String body;
    private String specialContent;
    private String title;
    private String titleImage;
    private String titleMeta;
    private String titleVideo;
    private String type;

    /**
     * Calls can be chained in any order and repeated, and the last non-null value for a field
     * wins. A null argument keeps whatever was set before rather than resetting it to "". Each
     * build() call creates a new instance from the current values, so one builder can produce
     * several.
     */
    public static class Builder {
        private String appSoIconTemplate = "";
        private String body = "";
        private String specialContent = "";
        private String title = "";
        private String titleImage = "";
        private String titleMeta = "";
        private String titleVideo = "";
        private String type = "";

        public Builder appSoIconTemplate(String appSoIconTemplate) {
            if (appSoIconTemplate != null) {
                this.appSoIconTemplate = appSoIconTemplate;
            }
            return this;
        }

        public Builder body(String body) {
            if (body != null) {
                this.body = body;
            }
            return this;
        }

        /**
         * Arguments follow the constructor's parameter order, which differs from the field order
         * (type first, titleVideo last). All of them are Strings, so a swapped position still
         * compiles and silently puts a value in the wrong field.
         */
        public HtmlTemplateParameter build() {
            return new HtmlTemplateParameter(this.type, this.specialContent, this.titleImage, this.titleMeta, this.title, this.appSoIconTemplate, this.body, this.titleVideo);
        }

        public Builder specialContent(String specialContent) {
            if (specialContent != null) {
                this.specialContent = specialContent;
            }
            return this;
        }

        public Builder title(String title) {
            if (title != null) {
                this.title = title;
            }
            return this;
        }

        public Builder titleImage(String titleImage) {
            if (titleImage != null) {
                this.titleImage = titleImage;
            }
            return this;
        }

        public Builder titleMeta(String titleMeta) {
            if (titleMeta != null) {
                this.titleMeta = titleMeta;
            }
            return this;
        }

        public Builder titleVideo(String titleVideo) {
            if (titleVideo != null) {
                this.titleVideo = titleVideo;
            }
            return this;
        }

        public Builder type(String type) {
            if (type != null) {
                this.type = type;
            }
            return this;
        }
    }

    /**
     * Reached only from Builder.build(), which never passes null for any argument.
     */
    private HtmlTemplateParameter(String type, String specialContent, String titleImage, String titleMeta, String title, String appSoIconTemplate, String body, String titleVideo) {
        this.type = type;
        this.specialContent = specialContent;
        this.titleImage = titleImage;
        this.titleMeta = titleMeta;
        this.title = title;
        this.appSoIconTemplate = appSoIconTemplate;
        this.body = body;
        this.titleVideo = titleVideo;
    }

    public String getAppSoIconTemplate() {
        return this.appSoIconTemplate;
    }

    public String getBody() {
        return this.body;
    }

    public String getSpecialContent() {
        return this.specialContent;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTitleImage() {
        return this.titleImage;
    }

    public String getTitleMeta() {
        return this.titleMeta;
    }

    public String getTitleVideo() {
        return this.titleVideo;
    }

    public String getType() {
        return this.type;
    }
}
