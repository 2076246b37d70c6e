package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AppUtils;

import java.util.ArrayList;

/**
 * Listener for the app chooser. Choosing apps hides the menu panel, closes the chooser and adds
 * the apps on a separate thread. Cancel only closes the chooser. Dismiss tells the launcher, sets
 * the menu key flag and highlights the anchor view again if there is one.
 */
final class ChooseAppsListener implements AppChooseListener {
    
	ChooseAppsListener(Launcher launcher, View view) {
		 this.launcher = launcher;
	     this.view = view;
	}
	
	public final void onAppsChosen(ArrayList<ShortcutInfo> apps)
	  {
	    if (launcher.mMenuPanel != null) {
	      launcher.mMenuPanel.hide(true, 150L);
	    }
	    if (launcher.mChooseApps != null) {
	      launcher.mChooseApps.close();
	    }
	    // The adding runs on a new thread instead of the thread that called this method.
	    new Thread(new AddChosenAppsRunnable(this, apps)).start();
	  }

	  @Override
	  public final void onCancel()
	  {
	    if (launcher.mChooseApps != null) {
	      launcher.mChooseApps.close();
	    }
	  }

	  @Override
	  public final void onDismiss() {
	    launcher.onChooseAppsDismissed();
	    launcher.setMenuKeyFlag(true);
	    if (view != null) { 
	      AppUtils.highlightView(launcher, view, true, 0);
	    }
	  }
	  
	 
	  
	  
	  final Launcher launcher;
	  final View view;
}
