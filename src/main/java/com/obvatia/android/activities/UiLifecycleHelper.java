/*
 * Tracks the current activity and its foreground state across lifecycle callbacks, and drives
 * progress indicators on it through two request counters. Modal requests block touches on the
 * window and, after a 300 ms delay, show a progress dialog. Non-modal requests show the window
 * progress bar after the same delay. Stops are posted to a lazily created main-looper handler, and
 * counter changes in the progress methods happen under the helper's monitor, so delayed runnables
 * recheck the counts before showing anything. Progress calls do nothing until onCreate or onResume
 * has set an activity.
 */
package com.obvatia.android.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import com.obvatia.android.R;

public class UiLifecycleHelper implements LoadingIndicator
{
	protected FragmentActivity activity;
	int noModalCount;
	int modalCount;
	private Handler handler;

	private boolean onForeground;
	Dialog progress;

	protected UiLifecycleHelper()
	{
	}

	public void onCreate( FragmentActivity activity, Bundle savedInstanceState )
	{
		// Counts start at 1 so the two stop calls below, posted to the main looper, bring them
		// back to 0, dismiss any leftover dialog and reset the indicators on the new activity.
		noModalCount = 1;
		modalCount = 1;

		stopProgress( true );
		stopProgress( false );
		this.activity = activity;
		this.onForeground = true;
		getHandler();
	}

	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// A returning result ends one modal progress request.
		stopProgress();
	}

	public void onResume( FragmentActivity activity )
	{
		onForeground = true;
		this.activity = activity;
	}

	public FragmentActivity currentActivity()
	{
		return activity;
	}

	public void onSaveInstanceState( Bundle outState )
	{
	}

	public void onDestroy( FragmentActivity activity )
	{
		stopProgress();
		// Forgets the activity only if it is still the current one, so a newer activity already
		// set by onResume is kept.
		if ( this.activity == activity )
		{
			this.activity = null;
		}
		onForeground = false;
	}

	public void onPause()
	{
		onForeground = false;
	}

	@Override
	public void startProgress()
	{
		startProgress( true );
	}

	@Override
	public void startProgress( boolean modal )
	{
		startProgress( modal ? ProgressDialogType.MODAL_DEFAULT : ProgressDialogType.NOT_MODAL, null );
	}

	public void startProgress( final ProgressDialogType type, final String customTitle )
	{
		if ( activity == null )
		{
			return;
		}
		synchronized ( this )
		{
			// Rechecked after taking the lock, since the field may change between the unlocked
			// check and acquiring it.
			if ( activity == null )
				return;
			try
			{
				final boolean modal = ProgressDialogType.MODAL_DEFAULT.equals( type ) || ProgressDialogType.MODAL_CUSTOM.equals( type );
				// Example: with modalCount at 0, the first modal call raises it to 1 and blocks
				// touches at once; the dialog itself comes later from the delayed runnable.
				if ( modal && modalCount++ == 0 )
				{
					activity.getWindow().setFlags( WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE );
				}
				else
				{
					// Only the first non-modal request (count going from 0 to 1) schedules the
					// progress bar; later ones just add to the count.
					if ( noModalCount++ != 0 )
						return;
					// Delay showing of ProgressBar
					try
					{
						getHandler().postDelayed( new Runnable()
						{
							@Override
							public void run()
							{
								synchronized ( UiLifecycleHelper.this )
								{
									// Shows nothing if stop calls brought the count back to 0
									// within the 300 ms delay.
									if ( noModalCount > 0 )
									{
										toggleProgressBar( true );
									}
								}
							}
						}, 300 );
					}
					catch ( Exception ex )
					{
					}
					return;
				}
			}
			catch ( Exception e )
			{
				Log.e( "UI", e.getMessage(), e );
				return;
			}
			try
			{
				// Delay showing of ProgressDialog
				Runnable delayedStartProgress = new Runnable()
				{
					@Override
					public void run()
					{
						synchronized ( UiLifecycleHelper.this )
						{
							if ( modalCount > 0 )
							{
								// Avoids stacking a second dialog and never shows one on a
								// finishing activity.
								if ( activity != null && !activity.isFinishing() && (progress == null || (!progress.isShowing())) )
								{
									try
									{
										String progressMessage = activity.getString( R.string.progress_msg );
										final String message = TextUtils.isEmpty( customTitle ) ? progressMessage : customTitle;
										progress = showProgressDialog( message, type );
									}
									catch ( Exception e )
									{
									}
								}
							}
						}
					}
				};

				// Without a handler the dialog is shown at once on the calling thread.
				if ( getHandler() == null )
					delayedStartProgress.run();
				else
					getHandler().postDelayed( delayedStartProgress, 300 );
			}
			catch ( Exception e )
			{
			}
		}
	}

	/**
	 * Indeterminate, non-cancelable and untitled; the type is unused here but passed so overrides
	 * can vary the dialog.
	 */
	protected Dialog showProgressDialog( String message, ProgressDialogType type )
	{
		return ProgressDialog.show( activity, null, message, true, false );
	}

	@Override
	public void stopProgress( final boolean modal )
	{
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					synchronized ( UiLifecycleHelper.this )
					{
						// Decrements clamp at 0, so a stop without a matching start (modalCount 0
						// to -1) resets to 0. Ending modal progress also lifts the touch block and
						// hides the bar if no non-modal request remains.
						if ( modal && --modalCount <= 0 )
						{
							modalCount = 0;
							if ( progress != null )
							{
								synchronized ( UiLifecycleHelper.this )
								{
									progress.dismiss();
									progress = null;
								}
							}
							if ( UiLifecycleHelper.this.activity != null )
							{
								UiLifecycleHelper.this.activity.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE );
								if ( noModalCount <= 0 )
								{
									toggleProgressBar( false );
								}
							}
						}
						else if ( --noModalCount <= 0 && modalCount <= 0 )
						{
							// The bar is hidden only once no modal request is outstanding either.
							noModalCount = 0;
							toggleProgressBar( false );
						}
					}
				}
				catch ( Exception e )
				{
					Log.e( "UI", e.getMessage(), e );
				}
			}
		};

		if ( getHandler() == null )
			runnable.run();
		else
			getHandler().post( runnable );
	}

	/**
	 * AppCompat activities need the support variant; other activities use the platform window
	 * progress bar.
	 */
	final void toggleProgressBar( boolean show )
	{
		if ( activity != null )
		{
			if ( activity instanceof AppCompatActivity )
				((AppCompatActivity)activity).setSupportProgressBarVisibility( show );
			else
				activity.setProgressBarVisibility( show );
		}
	}

	@Override
	public void stopProgress()
	{
		stopProgress( true );
	}

	public boolean appIsOnForeground()
	{
		return onForeground;
	}

	/**
	 * Both MODAL types take the modal path; they differ here only in the type handed to
	 * showProgressDialog.
	 */
	public static enum ProgressDialogType
	{
		NOT_MODAL, MODAL_DEFAULT, MODAL_CUSTOM;
	}

	protected Handler getHandler()
	{
		// Created lazily on the main looper; if creation throws it stays null and callers run
		// their work inline.
		if ( handler == null )
		{
			try
			{
				handler = new Handler( Looper.getMainLooper() );
			}
			catch ( Exception e )
			{
			}
		}
		return handler;
	}
}
