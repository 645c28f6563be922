/*
 * Binds slides to thumbnails in a list where a null entry is the add-slide tile. Each tap sends
 * the bound item, null included, to the listener. For a real slide, BitmapLoader produces a bitmap
 * on an io thread and it is set on the main thread. The holder's Disposable is disposed before
 * each new load and when the holder is rebound to the null tile, so a pending load for the
 * previous slide is cancelled.
 */
package com.garratia.drawnanimate.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratia.drawnanimate.R;
import com.garratia.drawnanimate.callbacks.OnItemEventListener;
import com.garratia.drawnanimate.model.Slide;
import com.garratia.drawnanimate.utils.BitmapLoader;
import com.garratia.drawnanimate.utils.DisplayUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SlidesAdapter extends RecyclerView.Adapter<SlidesAdapter.ViewHolder> {

    private List<Slide> mItems = new ArrayList<>();

    private OnItemEventListener<Slide> onItemEventListener;

    public SlidesAdapter(OnItemEventListener<Slide> onItemEventListener) {
        this.onItemEventListener = onItemEventListener;
    }

    public void setItems(List<Slide> items) {
        // Stores the caller's list itself and redraws every row.
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public SlidesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.slide_item, parent, false);
        return new SlidesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SlidesAdapter.ViewHolder holder, int position) {
        // May be null, which marks the add-slide tile.
        final Slide item = mItems.get(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemEventListener.onItemClick(item);
            }
        });

        // Cleared before either branch so neither the tile nor a slide whose load is pending shows
        // a recycled thumbnail.
        holder.imageView.setImageBitmap(null);

        // A null item is the "new slide" tile
        if (item == null) {
            holder.newTV.setVisibility(View.VISIBLE);
            // The add-slide tile shows no image, so a load still pending from this holder's last
            // slide is cancelled.
            if (holder.disposable != null) {
                holder.disposable.dispose();
            }
        } else {
            holder.newTV.setVisibility(View.INVISIBLE);
            holder.loadBitmap(item);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView imageView;
        TextView newTV;

        ViewHolder(View view) {
            super(view);
            // The whole item view is the click target.
            rootView = view;
            imageView = view.findViewById(R.id.image_view);
            newTV = view.findViewById(R.id.new_tv);
        }

        /**
         * Null until the first load; it holds the subscription of the latest thumbnail load.
         */
        Disposable disposable = null;

        /**
         * Cancels any earlier load, then loads the slide for this ImageView at 100dp and 150dp
         * converted to pixels for this display.
         */
        void loadBitmap(Slide item) {
            if (disposable != null) {
                disposable.dispose();
            }
            Context context = imageView.getContext();
            // Loading runs on the io scheduler and the bitmap is set on the main thread; an error
            // is only printed and leaves the thumbnail empty.
            disposable = BitmapLoader.load(imageView, item, DisplayUtils.convertDpToPixels(context, 100), DisplayUtils.convertDpToPixels(context, 150))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            bitmap -> {
                                imageView.setImageBitmap(bitmap);
                            },
                            Throwable::printStackTrace
                    );
        }
    }
}
