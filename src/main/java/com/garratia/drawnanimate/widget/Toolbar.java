/*
 * A compound toolbar view that inflates toolbar_view into itself and exposes a back icon, a title,
 * two skip icons and a spinner. When built from XML, init reads the Toolbar styleable attributes
 * and routes each one through the public setters, so XML and code take the same path. Callers then
 * swap drawables, toggle visibility and attach click listeners. The spinner's item listener is
 * only stored by setSpinnerOnItemClickListener and reaches the spinner on the next setSpinnerItems
 * call, so set the listener before the items.
 */
package com.garratia.drawnanimate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garratia.drawnanimate.R;
import com.garratia.drawnanimate.callbacks.OnItemEventListener;

public class Toolbar extends RelativeLayout {

    private ImageView mBackImage;
    private ImageView mSkipIV;
    private ImageView mSkip2IV;
    private TextView mToolbarTitle;

    private View mSpinnerRoot;
    private NoDefaultSpinner mSpinner;
    /**
     * Held here rather than on the spinner so that setSpinnerItems can reattach it after replacing
     * the adapter.
     */
    private OnItemEventListener<String> mOnItemEventListener;

    public Toolbar(Context context) {
        super(context);
        init(context, null);
    }

    public Toolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Toolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * With null attrs, which is the code-only constructor, no attribute is applied and the
     * children keep the visibility and content given in the layout file.
     */
    private void init(Context context, AttributeSet attrs) {
        // Passing this as the parent attaches the inflated children to the toolbar, so root is the
        // toolbar itself and the lookups below search its new children.
        View root = inflate(context, R.layout.toolbar_view, this);

        mBackImage = root.findViewById(R.id.img_header_back);
        mToolbarTitle = root.findViewById(R.id.txt_header_title);
        mSkipIV = root.findViewById(R.id.skip_iv);
        mSkip2IV = root.findViewById(R.id.skip2_iv);
        mSpinnerRoot = root.findViewById(R.id.spinner_root);
        mSpinner = root.findViewById(R.id.spinner);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Toolbar);
            // A missing title reads as null and clears the text.
            String title = a.getString(R.styleable.Toolbar_title);
            setTitle(title);

            // The back icon and the visibility flags below default to true, so a view shows unless
            // XML turns it off.
            boolean showBack = a.getBoolean(R.styleable.Toolbar_backVisible, true);
            setBackVisible(showBack);
            // An absent drawable attribute returns null, and setImageDrawable(null) then clears
            // any image set in the layout.
            Drawable backDrawable = a.getDrawable(R.styleable.Toolbar_backDrawable);
            setBackDrawable(backDrawable);

            boolean showSkip = a.getBoolean(R.styleable.Toolbar_skipEnabled, true);
            setSkipEnabled(showSkip);
            Drawable skipDrawable = a.getDrawable(R.styleable.Toolbar_skipDrawable);
            setSkipDrawable(skipDrawable);

            boolean showSkip2 = a.getBoolean(R.styleable.Toolbar_skip2Enabled, true);
            setSkip2Enabled(showSkip2);
            Drawable skip2Drawable = a.getDrawable(R.styleable.Toolbar_skip2Drawable);
            setSkip2Drawable(skip2Drawable);

            boolean showSpinner = a.getBoolean(R.styleable.Toolbar_spinnerVisible, true);
            setSpinnerVisible(showSpinner);

            // Returns the TypedArray to the system pool; it must not be read after this.
            a.recycle();
        }
    }

    public void setTitle(String title) {
        mToolbarTitle.setText(title);
    }

    public void setSkipEnabled(boolean showSkip) {
        if (showSkip) {
            mSkipIV.setVisibility(View.VISIBLE);
        } else {
            mSkipIV.setVisibility(View.GONE);
        }
    }

    public void setSkipDrawable(Drawable drawable) {
        mSkipIV.setImageDrawable(drawable);
    }

    public View getSkip() {
        return mSkipIV;
    }

    public void setSkip2Enabled(boolean showSkip) {
        if (showSkip) {
            mSkip2IV.setVisibility(View.VISIBLE);
        } else {
            mSkip2IV.setVisibility(View.GONE);
        }
    }

    public void setSkip2Drawable(Drawable drawable) {
        mSkip2IV.setImageDrawable(drawable);
    }

    public View getSkip2() {
        return mSkip2IV;
    }

    /**
     * Toggles the whole spinner container, not just the spinner, using GONE so the space
     * collapses.
     */
    public void setSpinnerVisible(boolean showSpinner) {
        if (showSpinner) {
            mSpinnerRoot.setVisibility(View.VISIBLE);
        } else {
            mSpinnerRoot.setVisibility(View.GONE);
        }
    }

    public View getSpinnerRoot() {
        return mSpinnerRoot;
    }

    public void setBackVisible(boolean showBack) {
        mBackImage.setVisibility(showBack ? View.VISIBLE : View.GONE);
    }

    public void setBackOnClickListener(OnClickListener onClickListener) {
        mBackImage.setOnClickListener(onClickListener);
    }

    public void setBackDrawable(Drawable drawable) {
        mBackImage.setImageDrawable(drawable);
    }

    public void setSkipOnClickListener(OnClickListener onClickListener) {
        mSkipIV.setOnClickListener(onClickListener);
    }

    public void setSkip2OnClickListener(OnClickListener onClickListener) {
        mSkip2IV.setOnClickListener(onClickListener);
    }

    public void setSpinnerItems(String[] items) {
        // Detaches the listener while the adapter is replaced, then reattaches whatever listener
        // was last stored.
        mSpinner.setOnItemEventListener(null);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);

        if (items.length > 0) {
            mSpinnerRoot.setVisibility(View.VISIBLE);
        } else {
            // An empty list hides the container with INVISIBLE, which keeps its space in the
            // layout, unlike the GONE used by setSpinnerVisible. A three-item array therefore
            // shows the spinner, and an empty array hides it without shifting neighbouring views.
            mSpinnerRoot.setVisibility(View.INVISIBLE);
        }

        mSpinner.setOnItemEventListener(mOnItemEventListener);
    }

    public void setSpinnerOnItemClickListener(OnItemEventListener<String> onItemEventListener) {
        // Has no effect on the spinner until setSpinnerItems runs again.
        mOnItemEventListener = onItemEventListener;
    }
}
