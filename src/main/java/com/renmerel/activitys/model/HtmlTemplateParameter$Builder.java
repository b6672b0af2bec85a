/*
 * Collects the seven string parts of an HtmlTemplateParameter through chained setters and passes
 * them to its constructor in build. Every field starts as an empty string and each setter ignores
 * null, so build never passes null and a skipped setter leaves that part empty. Setters can be
 * called in any order or repeated; the last non-null value wins.
 */
package com.renmerel.activitys.model;

public class HtmlTemplateParameter$Builder {

	private String type;

	private String specialContent;

	private String titleImage;

	private String titleMeta;

	private String title;

	private String appSoIconTemplate;

	private String body;

	public HtmlTemplateParameter$Builder() {
		type = "";
		specialContent = "";
		titleImage = "";
		titleMeta = "";
		title = "";
		appSoIconTemplate = "";
		body = "";
	}

	public HtmlTemplateParameter$Builder appSoIconTemplate(final String appSoIconTemplate) {
		if (appSoIconTemplate != null) {
			this.appSoIconTemplate = appSoIconTemplate;
		}
		return this;
	}

	public HtmlTemplateParameter$Builder body(final String body) {
		if (body != null) {
			this.body = body;
		}
		return this;
	}

	/**
	 * Passes the fields in the constructor's order: type, special content, title image, title
	 * meta, title, icon template, body; all are String, so a mismatch would silently swap parts.
	 */
	public HtmlTemplateParameter build() {
		return new HtmlTemplateParameter(
				type,
				specialContent,
				titleImage,
				titleMeta,
				title,
				appSoIconTemplate,
				body
		);
	}

	public HtmlTemplateParameter$Builder specialContent(final String specialContent) {
		if (specialContent != null) {
			this.specialContent = specialContent;
		}
		return this;
	}

	public HtmlTemplateParameter$Builder title(final String title) {
		if (title != null) {
			this.title = title;
		}
		return this;
	}

	public HtmlTemplateParameter$Builder titleImage(final String titleImage) {
		if (titleImage != null) {
			this.titleImage = titleImage;
		}
		return this;
	}

	public HtmlTemplateParameter$Builder titleMeta(final String titleMeta) {
		if (titleMeta != null) {
			this.titleMeta = titleMeta;
		}
		return this;
	}

	public HtmlTemplateParameter$Builder type(final String type) {
		if (type != null) {
			this.type = type;
		}
		return this;
	}
}
