package com.zenlanor.cma.clauncher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.phone.ulauncher.pro.no.ad.R;

/** A folder page as the folder screen's pager shows it, with its menu. */
public class FolderExtend extends Folder implements PopupMenu.OnMenuItemClickListener {
    /** Request code of the background-image pick; the result reaches FolderRootLayout.setWallpaper. */
    public static final int REQUEST_PICK_FOLDER_WALLPAPER = 21;
    PopupMenu menu;

    public FolderExtend(Launcher launcher, FolderInfo info, FolderIcon icon) {
        super(launcher, info, icon);
    }

    /** The page is now shown: its apps are laid out again (the folder may have changed). */
    public void onSelected() {
        bind();
        scrollView.scrollTo(0, 0);
    }

    /** The page left the screen: its menu closes and the desktop icon shows the folder as it is. */
    public void onUnselected() {
        if (menu != null) {
            menu.dismiss();
            menu = null;
        }
        scrollView.stopAutoScroll();
        if (icon != null) {
            launcher.mainHandler.post(new RefreshFolderIcon(launcher, icon));
        }
    }

    /** Menu: rename the folder, or pick its background image. */
    public void showMenu() {
        View anchor = launcher.folderRootLayout != null
                ? launcher.folderRootLayout.findViewById(R.id.folder_menu_btn) : this;
        menu = new PopupMenu(getContext(), anchor != null ? anchor : this);
        menu.getMenu().add(0, R.id.folder_menu_rename, 0, R.string.folder_menu_rename);
        menu.getMenu().add(0, R.id.folder_menu_wallpaper, 1, R.string.folder_menu_wallpaper);
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.folder_menu_rename) {
            launcher.folderRootLayout.enterEditMode();
        } else if (item.getItemId() == R.id.folder_menu_wallpaper) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            try {
                launcher.startActivityForResult(pick, REQUEST_PICK_FOLDER_WALLPAPER);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(launcher, R.string.set_folder_wallpaper_fail, Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }
}
