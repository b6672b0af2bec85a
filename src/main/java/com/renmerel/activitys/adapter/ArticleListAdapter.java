/*
 * Binds a caller-owned list of Article objects to the platform's two-line list row. The first line
 * always shows the title. The second shows the category when fromSearch is set, and the author
 * otherwise. Rows are recycled through convertView, and each item's id is the article's own id.
 */
package com.renmerel.activitys.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmerel.activitys.model.bean.Article;

import java.util.List;

/**
 * 文章列表：每行是标题，下面一行是作者；搜索结果（fromSearch）下面一行是分类。
 * 列表由调用方持有，改动后调用 notifyDataSetChanged。
 */
public class ArticleListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<Article> articles;
    private final boolean fromSearch;

    public ArticleListAdapter(Context context, List<Article> articles, boolean fromSearch) {
        this.inflater = LayoutInflater.from(context);
        this.articles = articles;
        this.fromSearch = fromSearch;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Article getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return articles.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself.
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Article article = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(article.getTitle());
        String info = fromSearch ? article.getCategory() : article.getAuthor();
        TextView infoView = convertView.findViewById(android.R.id.text2);
        infoView.setText(info);
        // Visibility is set on every bind because a recycled row may arrive hidden from an article
        // that had no second line. A null or empty value hides the row's second line.
        infoView.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
