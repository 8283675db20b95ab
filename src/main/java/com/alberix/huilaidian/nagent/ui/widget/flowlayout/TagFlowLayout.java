package com.alberix.huilaidian.nagent.ui.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局：按 {@link TagAdapter} 依次放入标签，点击标签回调 {@link OnTagClickListener}
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(tagView(adapter, i));
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    private <T> View tagView(TagAdapter<T> adapter, final int position) {
        final View view = adapter.getView(this, position, adapter.getItem(position));
        view.setOnClickListener(v -> {
            if (onTagClickListener != null) onTagClickListener.onTagClick(view, position, TagFlowLayout.this);
        });
        return view;
    }
}
