/*
 * FolderPagerAdapter shows each Folder view in folders as a page, and the page's key is that same
 * view. Titles fall back to the shared default name for folders with no name.
 */
package com.zenlanor.cma.clauncher;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** One page a folder, in the folder screen's pager; the tab of a page is its folder's name. */
public class FolderPagerAdapter extends PagerAdapter {
    public final List<Folder> folders = new ArrayList<Folder>();
    public final FolderRootLayout rootLayout;

    public FolderPagerAdapter(FolderRootLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = folders.get(position).info.title;
        // A null or empty title shows Folder.defaultName instead.
        return title == null || title.length() == 0 ? Folder.defaultName : title;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Folder folder = folders.get(position);
        // A view can have only one parent, so a folder still attached elsewhere is detached before
        // it is added here.
        if (folder.getParent() != null) {
            ((ViewGroup) folder.getParent()).removeView(folder);
        }
        container.addView(folder);
        return folder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // A folder no longer in the list gets POSITION_NONE, so the pager drops its page after
        // notifyDataSetChanged. Any other folder reports its current index, so moved folders are
        // placed again.
        int index = folders.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
