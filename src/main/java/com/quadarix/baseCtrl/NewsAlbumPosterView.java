/*
 * A news album tile that wraps a short-video poster with a timeline marker and a time label.
 * setData forwards image, title, description, id and content type to the inner poster.
 * setFirstOrLast picks the timeline drawable. setFocus passes focus on, shows or hides the marker
 * and recolours the time.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.model.NewsItem;

public class NewsAlbumPosterView extends RelativeLayout {
    private ShortVideoCategoryRecommendPosterView mainPoster;
    private ImageView indexImage;
    private ImageView indexHighlight;
    private TextView timeText;

    public NewsAlbumPosterView(Context parent) {
        super(parent);
        initViews();
    }

    private void initViews() {
        View localView = LayoutInflater.from(getContext()).inflate(R.layout.news_album_poster_layout, this, true);
        this.mainPoster = ((ShortVideoCategoryRecommendPosterView) localView.findViewById(R.id.news_album_poster_main));
        this.indexImage = ((ImageView) localView.findViewById(R.id.news_album_poster_index_img));
        this.indexHighlight = ((ImageView) localView.findViewById(R.id.news_album_poster_index_h));
        this.timeText = ((TextView) localView.findViewById(R.id.news_album_poster_time));
    }

    public void setData(NewsItem paramNewsItem) {
        // The second bindPoster argument is always the empty string here.
        this.mainPoster.bindPoster(paramNewsItem.imageUrl, "", paramNewsItem.title, paramNewsItem.description, paramNewsItem.sid);
        this.mainPoster.setContentType(paramNewsItem.contentType);
        this.timeText.setText(paramNewsItem.time);
    }

    /**
     * Only the sign matters: for example, -3 gives the right-end line, 2 the left-end line and 0
     * the plain line.
     */
    public void setFirstOrLast(int paramInt) {
        int i;
        if (paramInt < 0)
            i = R.drawable.news_album_timeline_right;
        else if (paramInt > 0)
            i = R.drawable.news_album_timeline_left;
        else
            i = R.drawable.news_album_timeline;
        this.indexHighlight.setImageResource(i);
    }

    public void setFocus(boolean hasFocus) {
        this.mainPoster.setFocus(hasFocus);
        // INVISIBLE keeps the marker's space, so the timeline does not shift when focus changes.
        this.indexImage.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        this.timeText.setTextColor(getResources().getColor(hasFocus ? R.color.news_album_poster_title_focus : R.color.key_number_normal));
    }
}
