package com.renmerel.activitys.d;

import com.renmerel.activitys.core.di.ApplicationHolder;
import com.renmerel.activitys.model.bean.Article;

import app.log.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Renders a gen-1 article into the app's article page (assets/article_template.html): its content
 * at the middle size, no video.
 */
public final class HtmlRenderer {

    private static HtmlRenderer instance;

    private final String template;

    private HtmlRenderer(String template) {
        this.template = template;
    }

    public static synchronized HtmlRenderer getInstance() {
        if (instance == null) {
            instance = new HtmlRenderer(loadTemplate());
        }
        return instance;
    }

    public String render(Article article) {
        String content = article.getContent() == null ? "" : article.getContent();
        return template.replace("$global-padding", "18px").replace("$global-width", "100%")
                .replace("$global-adjust-width", "100%").replace("$ad-image-height", "auto")
                .replace("$iframe-height", "auto").replace("$themeDark", "").replace("$dailyStyle", "")
                .replace("$hideVideo", "is-hidden").replace("$videoUrl", "").replace("$postVideoHeight", "0")
                .replace("$postType", "article").replace("$size", "MIDDLE").replace("$articleContent", content);
    }

    private static String loadTemplate() {
        StringBuilder out = new StringBuilder();
        try (InputStream in = ApplicationHolder.INSTANCE.get().getAssets().open("article_template.html")) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        } catch (Exception e) {
            Logger.error("HtmlRenderer", e, "article template not read");
        }
        return out.toString();
    }
}
