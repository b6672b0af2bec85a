/*
 * Loads the article page template from the app's assets once, on the first getInstance call, and
 * keeps it for the life of the process. render fills the template's $-placeholders with fixed
 * layout values, then puts the title, the content and the author block in place of
 * $articleContent. The template is read on whichever thread first asks for the instance. A failed
 * read is logged and leaves an empty template, so render then returns an empty string.
 */
package com.renmerel.activitys.d;

import com.renmerel.activitys.core.di.ApplicationHolder;
import com.renmerel.activitys.model.bean.Article;

import app.log.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Renders a gen-1 article into the app's article page (assets/article_template.html): its title and
 * content at the middle size, no video, and the place where the page's renderAuthor shows the author.
 */
public final class HtmlRenderer {

    /**
     * Null until the first getInstance call, which creates it under the class lock.
     */
    private static HtmlRenderer instance;

    /** ArticleActivity calls renderAuthor with the author (model/js/Author) as JSON. */
    private static final String AUTHOR = "<div id=\"author\"></div><script>function renderAuthor(json) {"
            + " var a = JSON.parse(json); document.getElementById('author').textContent = a.username + ' ' + a.details; }</script>";

    private final String template;

    private HtmlRenderer(String template) {
        this.template = template;
    }

    public static synchronized HtmlRenderer getInstance() {
        if (instance == null) {
            // The asset is read inside the synchronized method, so concurrent first callers wait
            // and the file is read only once, even when the read fails.
            instance = new HtmlRenderer(loadTemplate());
        }
        return instance;
    }

    public String render(Article article) {
        // A null content or title becomes empty text, and a title that is present is wrapped in an
        // h1 ahead of the content.
        String content = article.getContent() == null ? "" : article.getContent();
        String title = article.getTitle() == null ? "" : "<h1>" + article.getTitle() + "</h1>";
        // Each replace swaps every occurrence of its placeholder. $articleContent goes last, so a
        // $-word inside the article's own text is left as written rather than replaced.
        return template.replace("$global-padding", "18px").replace("$global-width", "100%")
                .replace("$global-adjust-width", "100%").replace("$ad-image-height", "auto")
                .replace("$iframe-height", "auto").replace("$themeDark", "").replace("$dailyStyle", "")
                .replace("$hideVideo", "is-hidden").replace("$videoUrl", "").replace("$postVideoHeight", "0")
                .replace("$postType", "article").replace("$size", "MIDDLE").replace("$articleContent", title + content + AUTHOR);
    }

    private static String loadTemplate() {
        StringBuilder out = new StringBuilder();
        try (InputStream in = ApplicationHolder.INSTANCE.get().getAssets().open("article_template.html")) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line ending, so '\n' is added back; a last line without one
                // gains one.
                out.append(line).append('\n');
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or a bad read, is logged, and whatever text was
            // read so far is kept.
            Logger.error("HtmlRenderer", e, "article template not read");
        }
        return out.toString();
    }
}
