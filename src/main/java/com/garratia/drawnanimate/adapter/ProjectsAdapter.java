/*
 * Binds a list of projects to cards, where a null entry is drawn as the create tile with its
 * title, preview and options button hidden. Taps, long presses and options-button presses all go
 * to the listener with the bound item, including null. A non-null item gets an animated preview
 * built by ProjectAnimator on an io thread and started on the main thread. Each holder keeps that
 * preview's Disposable, so rebinding a recycled holder to another project cancels the earlier
 * preview before starting a new one.
 */
package com.garratia.drawnanimate.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garratia.drawnanimate.R;
import com.garratia.drawnanimate.callbacks.OnItemEventListener;
import com.garratia.drawnanimate.model.Project;
import com.garratia.drawnanimate.utils.DisplayUtils;
import com.garratia.drawnanimate.utils.ProjectAnimator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ProjectsAdapter extends RecyclerView.Adapter<ProjectsAdapter.ViewHolder> {

    /**
     * Starts empty, so the count is 0 until setItems is called.
     */
    private List<Project> mItems = new ArrayList<Project>();

    private OnItemEventListener<Project> onItemEventListener;

    public ProjectsAdapter(OnItemEventListener<Project> onItemEventListener) {
        this.onItemEventListener = onItemEventListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and redraws every row.
     */
    public void setItems(List<Project> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.project_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectsAdapter.ViewHolder holder, int position) {
        // May be null, which marks the create tile.
        final Project item = mItems.get(position);
        // Listeners are set again on each bind because holders are recycled and each closure
        // captures this position's item.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemEventListener.onItemClick(item);
            }
        });
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return onItemEventListener.onItemLongClick(item);
            }
        });
        // The options button opens the same menu as a long press; its return value is not needed
        // here.
        holder.optionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemEventListener.onItemLongClick(item);
            }
        });

        // A null item is the "new project" tile
        if (item == null) {
            // INVISIBLE rather than GONE keeps the hidden views' space, so the create tile stays
            // the same size as a project card.
            holder.titleTV.setVisibility(View.INVISIBLE);
            holder.imageRootView.setVisibility(View.INVISIBLE);
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.newTV.setVisibility(View.VISIBLE);
            holder.optionsBtn.setVisibility(View.INVISIBLE);
        } else {
            holder.titleTV.setVisibility(View.VISIBLE);
            holder.imageRootView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            // Clearing the old bitmap and, below, the old background stops a recycled card from
            // showing the previous project's preview while the new one is built.
            holder.imageView.setImageBitmap(null);
            holder.newTV.setVisibility(View.INVISIBLE);
            holder.optionsBtn.setVisibility(View.VISIBLE);

            holder.titleTV.setText(item.getName());

            holder.imageView.setBackground(null);
            holder.animate(item);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        View imageRootView;
        GifImageView imageView;
        TextView titleTV;
        TextView newTV;
        ImageButton optionsBtn;

        ViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.root_view);
            imageRootView = view.findViewById(R.id.image_view_root);
            imageView = view.findViewById(R.id.image_view);
            titleTV = view.findViewById(R.id.title_tv);
            newTV = view.findViewById(R.id.new_tv);
            optionsBtn = view.findViewById(R.id.options_btn);
        }

        /**
         * Null until the first preview; it holds the subscription of the latest preview for this
         * holder.
         */
        Disposable disposable = null;

        /**
         * Cancels any earlier preview, then asks ProjectAnimator for one at the project's own
         * frame rate, with 80dp and 140dp converted to pixels for this display.
         */
        void animate(Project item) {
            if (disposable != null) {
                disposable.dispose();
            }
            Context context = imageView.getContext();
            // Building runs on the io scheduler and the result is handled on the main thread,
            // where views may be touched; an error is only printed and leaves the card blank.
            disposable = ProjectAnimator.animate(context, item, item.getFPS(), DisplayUtils.convertDpToPixels(context, 80), DisplayUtils.convertDpToPixels(context, 140))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            animationDrawable -> {
                                // The drawable is attached before start so the animation runs in a
                                // view that shows it.
                                imageView.setBackground(animationDrawable);
                                animationDrawable.start();
                            },
                            Throwable::printStackTrace
                    );
        }
    }
}
