package com.alberix.huilaidian.nagent.ui.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * 为 {@link TagFlowLayout} 提供各个标签的视图
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
