/*
 * Adapts a plain title to FlycoTabLayout's CustomTabEntity, returning the title as given and 0 for
 * both the selected and unselected icon resources.
 */
package com.nordevex.ysproject.utils;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 *    desc   : 只有标题、没有图标的 Tab
 */
public final class TabEntity implements CustomTabEntity {

    private final String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
