/*
 * RecyclerView adapter for news rows. Each row binds title, subtitle and summary text, then loads
 * the item's image with Picasso into a fixed-size, center-cropped box. setItems replaces the list
 * and redraws every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.model.NewsItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;

import com.allavik.app1111.R;
import com.allavik.app1111.Util.AppUtil;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter {

    Context context;
    private ArrayList<NewsItem> items;

    public NewsAdapter(Context context, ArrayList<NewsItem> news) {
        this.items = news;
        this.context = context;
    }

    public void setItems(ArrayList<NewsItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsViewHolder mHolder = ((NewsViewHolder) holder);
        mHolder.title.setText(items.get(position).getTitle());
        mHolder.subtitle.setText(items.get(position).getSubtitle());
     mHolder.summary.setText(items.get(position).getSummary());
        // Any exception from the image request is caught here. The text fields set above still
        // show, and the image is reset so that a recycled row drops the previous item's.
        try {
            // The image URL comes from the item at this position, and any exception thrown while
            // building or starting the request lands in the catch below.
            RequestCreator request = Picasso.with(context).load(items.get(position).getImageUrl());
            // The transparent image shows while loading and on failure, so a reused row does not
            // keep showing its previous picture.
            request.placeholder(R.mipmap.transparent);
            request.error(R.mipmap.transparent);
            // centerCrop needs the size given by resize, then fills that box and trims the
            // overflow. onlyScaleDown keeps images smaller than the box from being enlarged.
            request.resize(AppUtil.dpToPx(context, 200), AppUtil.dpToPx(context, 150));
            request.centerCrop();
            request.onlyScaleDown();
            request.into(mHolder.image, new ImageLoadListener(mHolder));
        } catch (Exception e) {
            mHolder.image.setImageResource(R.mipmap.transparent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news_item, parent, false);
        return new NewsViewHolder(view);
    }

    class ImageLoadListener implements Callback {

        ImageLoadListener(NewsViewHolder mHolder) {
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError() {

        }
    }


    public static class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, subtitle, summary;
        ImageView image;

        public NewsViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_news_title);
            subtitle = (TextView) itemView.findViewById(R.id.textView);
            summary = (TextView) itemView.findViewById(R.id.textView2);
            image = (ImageView) itemView.findViewById(R.id.img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }


}
