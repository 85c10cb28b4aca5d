/*
 * Runs on the Timer's thread when its time comes and asks SplashScreen to close the splash it was
 * given.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Closes the splash screen when its time is up.
 */
class RefreshTask extends TimerTask
{
	private final SplashScreen splash;

	RefreshTask(SplashScreen splash)
	{
		this.splash = splash;
	}

	public void run()
	{
		SplashScreen.closeSplash(splash);
	}
}
