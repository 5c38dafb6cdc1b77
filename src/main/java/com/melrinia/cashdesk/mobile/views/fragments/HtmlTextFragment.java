/*
 * Displays a piece of HTML as styled text in one TextView, and the text can be replaced from
 * outside through setHtml. The text is also remembered in a field, and onViewCreated passes it
 * back through setHtml, so a newly created view shows it again.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.R;

/**
 * Фрагмент отображения html-текста
 */
public class HtmlTextFragment extends BaseToolbarFragment {

    /**
     * View для отображения текста
     */
    private TextView htmlView;

    /**
     * Отображаемый текст
     */
    private String html;

    /**
     * Создание интанса фрагмента
     * @return Интанс
     */
    public static HtmlTextFragment newInstance() {
        return new HtmlTextFragment();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_html_text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_html_text, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        htmlView = (TextView) v.findViewById(R.id.html_text);
        setHtml(html);
    }

    /**
     * Установка и отображение нового текста
     * @param html Текст
     */
    public void setHtml(String html) {
        this.html = html;
        if (html != null) {
            // A null text is stored but leaves the view unchanged. Any other text is parsed by
            // Html.fromHtml, so its tags become styling instead of literal characters.
            htmlView.setText(Html.fromHtml(html));
        }
    }
}
