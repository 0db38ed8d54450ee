package com.sollano.ixbenia.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * One ViewPager2 page for each fragment given, in the given order.
 */
public class Pager2Adapter extends FragmentStateAdapter {
    private final List<Fragment> fragments;

    public Pager2Adapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        // The list is held, not copied, so the caller's list decides the pages and their count.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position runs from 0 to getItemCount() - 1, and the same instance is returned every
        // time.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
