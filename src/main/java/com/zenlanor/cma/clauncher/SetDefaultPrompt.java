package com.zenlanor.cma.clauncher;

/**
 * Runnable that passes the string "show_set_default_dialog" to b.a.d_2.c and then shows the
 * set-default dialog.
 */
final class SetDefaultPrompt implements Runnable {
	
	SetDefaultPrompt(Launcher launcher)
    {
		this.launcher = launcher;
    }

    public final void run()
    {
        try {
        	b.a.d_2.c("show_set_default_dialog");
        	launcher.showSetDefaultDialog();
        }
        catch(Exception exception) { }
    }
	

    final Launcher launcher;

}
