/*
 * Wraps a TypeAdapter in SimpleSectionAdapter section headers, marks header rows for pinning and
 * lets the wrapped adapter's items be replaced. The superclass's private section map (title to
 * list position) is read through reflection to answer SectionIndexer queries.
 */
package com.miralor.noodles.mobile.library.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.SectionIndexer;

import com.github.kevinsawicki.wishlist.TypeAdapter;
import com.miralor.noodles.mobile.library.ui.view.PinnedSectionListView;
import com.mobsandgeeks.adapters.Sectionizer;
import com.mobsandgeeks.adapters.SimpleSectionAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class PinnedSectionListAdapter<T> extends SimpleSectionAdapter<T>
    implements PinnedSectionListView.PinnedSectionListAdapter, SingleTypeUpdateable, SectionIndexer {

    private static final int VIEW_TYPE_SECTION_HEADER = 0;

    private final TypeAdapter mListAdapter;
    private LinkedHashMap<String, Integer> mParentSections;

    public PinnedSectionListAdapter(Context mContext, TypeAdapter mListAdapter, int mSectionLayoutResId, int mSectionHeaderItemViewId, Sectionizer<T> mSectionizer) {
        super(mContext, mListAdapter, mSectionLayoutResId, mSectionHeaderItemViewId, mSectionizer);
        this.mListAdapter = mListAdapter;

        try {
            // On failure the stack trace is printed, mParentSections stays null, and getSections()
            // returns null.
            Field f = this.getClass().getSuperclass().getDeclaredField("mSections");
            f.setAccessible(true);
            mParentSections = (LinkedHashMap<String, Integer>) f.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // View type 0 is taken as the section header type; only those rows are pinned.
        return viewType == VIEW_TYPE_SECTION_HEADER;
    }

    @Override
    public void setItems(Collection<?> items) {
        this.setItems(items.toArray());
    }

    @Override
    public void setItems(Object[] items) {
        // This package's SingleTypeAdapter both implements SingleTypeUpdateable and extends the
        // wishlist SingleTypeAdapter, so both branches run and setItems is called twice on it.
        if (mListAdapter instanceof SingleTypeUpdateable)
            ((SingleTypeUpdateable) mListAdapter).setItems(items);
        if (mListAdapter instanceof com.github.kevinsawicki.wishlist.SingleTypeAdapter)
            ((com.github.kevinsawicki.wishlist.SingleTypeAdapter) mListAdapter).setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public String[] getSections() {
        String[] res = null;
        if (mParentSections != null) {
            // LinkedHashMap keys keep insertion order; null and empty titles are skipped.
            Set<String> set = mParentSections.keySet();
            Iterator<String> iterator = set.iterator();
            List<String> tmp = new ArrayList<String>();
            while (iterator.hasNext()) {
                String str = iterator.next();
                if (!TextUtils.isEmpty(str))
                    tmp.add(str);
            }
            res = tmp.toArray(new String[tmp.size()]);
        }
        return res;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Indexes out of range and titles without a position both give 0.
        if(getSections().length>sectionIndex) {
            Integer pos = mParentSections.get(getSections()[sectionIndex]);
            return (pos != null) ? pos : 0;
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Always 0, whatever the position.
        return 0;
    }

    public int getPositionForSection(String s) {
        // Returns -1 when the title is not a section.
        return mParentSections.containsKey(s) ? mParentSections.get(s) : -1;
    }
}
