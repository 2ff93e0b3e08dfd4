/*
 * Runs the vault's home screen: it prepares the storage folders, opens the hidden audio, image,
 * video, notes and settings screens from view click handlers, and loads a native ad into the
 * template view. Two preference stores carry state across launches. The one in prefsManager holds
 * the security answer and the first-open flag. The shared PrefStore instance holds the install
 * date and the rate counter. The security banner's visibility is set in onCreate and checked again
 * in onActivityResult when the settings or security question screens return OK. Back navigation
 * leaves for the compass screen and finishes this one.
 */
package com.normerio.compassflashlightvault.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import app.ads.AdManager;
import app.ads.NativeAdBinder;
import app.core.FileStorage;
import app.core.InfoDialog;
import app.core.PermissionActivity;
import app.core.PrefStore;
import app.core.RateDialog;
import app.ui.listeners.SecurityQuestionDialogListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.internal.client.a3;
import com.google.android.gms.ads.internal.client.k0;
import com.google.android.gms.ads.internal.client.l;
import com.google.android.gms.ads.internal.client.r;
import com.google.android.gms.ads.internal.client.t;
import com.google.android.gms.ads.internal.client.z2;
import com.google.android.gms.ads.internal.client.z3;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.jx;
import com.google.android.gms.internal.ads.v80;
import com.google.android.gms.internal.ads.vf0;
import com.google.android.gms.internal.ads.x50;
import com.normerio.compassflashlightvault.MyApplication;
import com.normerio.compassflashlightvault.R;
import com.normerio.compassflashlightvault.admanager.googleads.TemplateView;
import com.normerio.compassflashlightvault.customeview.EmptyRecyclerView;
import com.normerio.compassflashlightvault.notes.ListNotesActivity;

import java.util.Date;
import java.util.Objects;

public class HomeActivity extends PermissionActivity
{
	/**
	 * Holds the intent last started by OpenHiddenAudio or OpenNotes; the other open methods leave
	 * it unchanged.
	 */
	public Intent lastIntent;
	public Toolbar toolbar;
	public RelativeLayout securityAlertLayout;
	/**
	 * Points at the process-wide PrefStore.instance, which onCreate creates with the preference
	 * file "myapprater" only if it is still null.
	 */
	public PrefStore appRater;
	public RateDialog rateDialog;

	public static final int DEFAULT_CODE = 0;

	public void OpenHiddenAudio(View view)
	{
		lastIntent = new Intent(getApplicationContext(), HiddenAudioActivity.class);
		startActivity(lastIntent);
	}

	/**
	 * The Type extra tells HidePhotoVideoActivity which media to list; OpenHiddenVideos starts the
	 * same screen with "Video". Only this variant catches a failed start and prints it.
	 */
	public void OpenHiddenImages(View view)
	{

		try
		{
			Intent startSwipeScreen = new Intent(getApplicationContext(), HidePhotoVideoActivity.class);
			startSwipeScreen.putExtra("Type", "Image");
			startActivity(startSwipeScreen);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void OpenHiddenVideos(View view)
	{
		Intent startSwipeScreen = new Intent(getApplicationContext(), HidePhotoVideoActivity.class);
		startSwipeScreen.putExtra("Type", "Video");
		startActivity(startSwipeScreen);
	}


	public void OpenNotes(View view)
	{

		Intent startSwipeScreen = new Intent(getApplicationContext(), ListNotesActivity.class);
		lastIntent = startSwipeScreen;
		startActivity(startSwipeScreen);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			// Request 1021 comes from OpenSettings and 1201 from the Fix It button. After either
			// returns RESULT_OK, the saved answer is checked again: a blank or whitespace-only
			// answer shows the banner, and any other answer hides it. Other results leave the
			// banner as it was.
			if (requestCode == 1021 || requestCode == 1201)
			{
				if (prefsManager.prefs.getString("SecurityAnswer", "").trim().length() > 0)
					securityAlertLayout.setVisibility(View.GONE);
				else
					securityAlertLayout.setVisibility(View.VISIBLE);
			}
		}


	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		FileStorage.initDirectories();
		FileStorage.clearTempShare();

		toolbar = findViewById(R.id.tool_bar);
		EmptyRecyclerView empStatus = findViewById(R.id.empStatus);
		setupToolbar(toolbar);
		setStyledTitle("Secret Gallery");
		// An existing instance is reused as is, so the install date and rate counter live in one
		// shared store.
		if (PrefStore.instance == null)
		{
			PrefStore.instance = new PrefStore(this, "myapprater", Context.MODE_PRIVATE);
		}
		appRater = PrefStore.instance;

		boolean firstTimeAdShow = prefsManager.prefs.getBoolean("AlertDialog", false);

		securityAlertLayout = findViewById(R.id.rlSecuritySetupAlert);
		// The banner shows only while no security answer is saved.
		if (prefsManager.prefs.getString("SecurityAnswer", "").trim().length() > 0)
			securityAlertLayout.setVisibility(View.GONE);

		try
		{
			// The install time is written only once, guarded by first_time_added; the two separate
			// editors each apply, so both keys are set after the first launch.
			if (!appRater.prefs.getBoolean("first_time_added", false))
			{
				long installTime = new Date().getTime();
				SharedPreferences.Editor installEd = appRater.prefs.edit();
				installEd.putLong("install_date", installTime);
				installEd.apply();
				SharedPreferences.Editor ed = appRater.prefs.edit();
				ed.putBoolean("first_time_added", true);
				ed.apply();
			}
			// key_first_time_open is written before the answer is checked, so the setup prompt is
			// offered only on the very first open, whether or not it is accepted. On that first
			// open the interstitial branch below is skipped.
			if (!prefsManager.prefs.getBoolean("key_first_time_open", false))
			{
				SharedPreferences.Editor ed = prefsManager.prefs.edit();
				ed.putBoolean("key_first_time_open", true);
				ed.apply();
				if (prefsManager.prefs.getString("SecurityAnswer", "").trim().length() > 0)
				{

				}
				else
				{
					// The dialog is posted 500 ms later, and isFinishing is checked when the
					// runnable runs because the screen may have closed in the meantime.
					Handler hand = new Handler();
					hand.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							if (!isFinishing())
							{

								final InfoDialog dialog = new InfoDialog(HomeActivity.this);
								dialog.show();
								dialog.setCancelable(false);
								dialog.titleView.setText("Security setup");
								dialog.messageView.setText("Set your security question,it may help you for password recovery in case you forgot your password.");
								dialog.messageView.setVisibility(View.VISIBLE);
								dialog.okButton.setText("Setup Now");
								dialog.cancelButton.setText("Later");
								// What Setup Now and Later do is left to
								// SecurityQuestionDialogListener, which gets both this activity
								// and the dialog.
								dialog.listener = new SecurityQuestionDialogListener(HomeActivity.this, dialog);

							}
						}
					}, 500);
				}
			}
			else
			{

				Handler hand = new Handler();
				hand.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// Show the interstitial when coming from the passcode screen
						Activity act = HomeActivity.this;
						// The extra is read one second after creation; "yes" in any letter case
						// matches, and a missing extra means no ad. The ad shows only when
						// AdManager holds an interstitial and reports it loaded.
						String fromPasscode = act.getIntent().getStringExtra("FROM_PASSCODE");
						if (fromPasscode != null && fromPasscode.equalsIgnoreCase("YES"))
						{
							Objects.requireNonNull(MyApplication.getInstance());
							InterstitialAd interstitial = AdManager.interstitial;
							if (interstitial != null && AdManager.adLoaded)
							{
								interstitial.show(act);
							}

						}

					}
				}, 1000);

			}
		}

		catch (Throwable e)
		{
			// A failure in the preference or handler setup is printed, and onCreate still goes on
			// to the ad and button setup.
			e.printStackTrace();
		}


		boolean dialoguDialog = prefsManager.prefs.getBoolean("AlertDialog", false);
		TemplateView template = findViewById(R.id.tmplate);
		Preconditions.checkNotNull(this,
				"context cannot be null");
		// The native ad loader is built step by step. Each step that can throw RemoteException is
		// wrapped on its own and logged, so a failure while adding the listener or the options
		// still lets the later steps run.
		r clientFactory = t.f.b;
		x50 adapterCreator = new x50();
		Objects.requireNonNull(clientFactory);
		k0 loaderBuilder = (k0) new l(clientFactory, this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adapterCreator).d(this, false);
		// The binder wraps the TemplateView found above and reaches the loader through v80.
		NativeAdBinder binder = new NativeAdBinder(template);
		try
		{
			loaderBuilder.t2(new v80(binder));
		}
		catch (RemoteException e)
		{
			vf0.h("Failed to add google native ad listener", e);
		}
		try
		{
			loaderBuilder.u1(new jx(4, false, -1, false, 1, null, false, 0));
		}
		catch (RemoteException e)
		{
			vf0.h("Failed to specify native ad options", e);
		}
		z3 requestConverter = z3.a;
		AdLoader adLoader;
		try
		{
			// If building throws, adLoader is replaced by one built from a fresh a3, so adLoader
			// is assigned on both paths before loadAd.
			adLoader = new AdLoader(this, loaderBuilder.a(), requestConverter);
		}
		catch (RemoteException e)
		{
			vf0.e("Failed to build AdLoader.", e);
			// Fall back to a loader that does nothing
			a3 emptyBuilder = new a3();
			adLoader = new AdLoader(this, new z2(emptyBuilder), requestConverter);
		}
		adLoader.loadAd(AdManager.adRequest);
		findViewById(R.id.btnFixIt).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Request code 1201 makes onActivityResult check the security answer again when
				// this screen returns OK.
				startActivityForResult(new Intent(HomeActivity.this, SecurityQuestionActivity.class), 1201);
			}
		});
	}


	/**
	 * Both buttons reset _rate_counter to 0 in the shared PrefStore and then dismiss the dialog.
	 */
	public void rateAppD2(View v)
	{
		rateDialog = new RateDialog(HomeActivity.this);
		rateDialog.setCancelable(false);
		rateDialog.show();
		try
		{
			rateDialog.negativeButton.setText("Cancel");
		}
		catch (Throwable e)
		{
		}
		rateDialog.listener = new RateDialog.RateListener()
		{
			@Override
			public void onPositiveClick()
			{
				SharedPreferences.Editor ed = appRater.prefs.edit();
				ed.putInt("_rate_counter", 0);
				ed.apply();
				Activity act = HomeActivity.this;
				try
				{
					// The market: URI targets a store app. If no activity handles it, the start
					// throws and the web store page for the same package id is opened instead.
					act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.getPackageName())));
				}
				catch (Exception anfe)
				{
					act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + act.getPackageName())));
				}

				rateDialog.dismiss();
			}

			@Override
			public void onNegativeClick()
			{
				SharedPreferences.Editor ed = appRater.prefs.edit();
				ed.putInt("_rate_counter", 0);
				ed.apply();
				rateDialog.dismiss();
			}
		};
	}

	public void OpenSettings(View sender)
	{

		// Launch App setting screen.
		Intent startSwipeScreen = new Intent(this, VaultSettingActivity.class);

		startActivityForResult(startSwipeScreen, 1021);
	}


	@Override
	public void onBackPressed()
	{
		try
		{
			Intent startCompassScreen = new Intent(this, CompassActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing compass screen forward by removing the
			// screens above it. This screen is finished on both the success and the failure path.
			startCompassScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(startCompassScreen);
			finish();
		}
		catch (Throwable e)
		{
			finish();
		}


	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only the toolbar's home button has an action, which goes through onBackPressed; every
		// item, matched or not, is reported as handled.
		switch (item.getItemId())
		{
			case android.R.id.home:
			{
				onBackPressed();
			}

		}
		return true;
	}


	@Override
	public void onResume()
	{
		super.onResume();
	}


}
