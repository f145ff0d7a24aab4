/*
 * Fetches Firebase Remote Config, keeps a sorted snapshot of its values, copies each value as a
 * string into the app's shared preferences, and answers typed config queries for ads, levels,
 * boosters and support. fetchFireBaseRemoteConfig drives the flow: on success it fills mValues,
 * saves the values to preferences, parses two JSON configs into static fields, and then calls the
 * listener. Most getters try the snapshot first, then the preference string saved by an earlier
 * fetch, then a hard coded default; some skip the preference step. The static bridge, set through
 * getInstance(BridgeInterfaceHeader), supplies preferences, context and analytics, and without it
 * every preference read returns its fallback.
 */
package com.zalvara.global_module.remoteconfig;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalvara.global_module.BridgeInterfaceHeader;
import com.zalvara.global_module.Logger;
import com.zalvara.global_module.utils.Interval;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManger
{
	/**
	 * Simple class name, put in front of the fetch log lines.
	 */
	private final String CLASS_NAME = RemoteConfigManger.class.getSimpleName();
	private static RemoteConfigManger sInstance;
	/**
	 * Static and public, so it is shared across the singleton and can be set from outside; the
	 * constructor and getInstance(BridgeInterfaceHeader) both write it. Every preference read and
	 * write checks it first through modulesBridgeIsAndSharedPreferencesValid.
	 */
	public static BridgeInterfaceHeader mAppModulesBridge;

	/**
	 * Sorted copy of all remote values, keyed by parameter name; null until the first successful
	 * fetch reaches setValues. valuesMapIsValid treats null and empty the same, so getters fall
	 * back in both cases.
	 */
	private Map<String, FirebaseRemoteConfigValue> mValues;



	/**
	 * Private, so instances come only from the two getInstance methods; getInstance() passes null
	 * here, which leaves the bridge unset until getInstance(BridgeInterfaceHeader) supplies one.
	 */
	private RemoteConfigManger(BridgeInterfaceHeader appModulesBridge)
	{
		mAppModulesBridge = appModulesBridge;
	}



	private void activatePromotionalDialogConfig(final FirebaseRemoteConfig firebaseRemoteConfig)
	{
		String configName = "promotional_dialog";
		// getString returns an empty string when the parameter is absent, and the check below
		// replaces it.
		String jsonString = firebaseRemoteConfig.getString(configName);
		String defaultPromotionalDialogConfig = "{\"on\":0,\"campaign_id\":-1}";
		String defaultNonUsaConfig = "NotInUsa";

		// An empty value or the literal marker string swaps in the default JSON. Its "on" of 0
		// turns the dialog off, and its campaign id of -1 is what parsing stores in
		// sPromotionalDialogCampaignId.
		if (TextUtils.isEmpty(jsonString) || defaultNonUsaConfig.contentEquals(jsonString))
		{
			jsonString = defaultPromotionalDialogConfig;
		}

		parsePromotionalDialogConfig(jsonString);
	}



	private void activateVideoFocusedOOM(final FirebaseRemoteConfig firebaseRemoteConfig)
	{
		String configName = "video_focused_oom_non_payers_abstract";
		// A missing parameter comes back as an empty string, which the check below handles.
		String configurationJSON = firebaseRemoteConfig.getString(configName);
		Logger.logmsg("FireBaseRemoteConfig","FireBase OOM video focused fetched successful, configuration is "+ configurationJSON);

		if(TextUtils.isEmpty(configurationJSON))
		{
			// With the default flow "standard", sIsOOMvideoFocusedOn stays false after parsing,
			// and cap 3, cool 0 and timer 10 are copied into the static fields.
			configurationJSON = "{\"out_of_moves_flow\":\"standard\",\"cap\":3,\"cool\":0,\"timer\":10}";
			Logger.logmsg("FireBaseRemoteConfig","FireBase OOM video focused params receivied are empty, usign default config which is " + configurationJSON );
		}

		parseVideoFocusedOOMConfig(configurationJSON);
	}



	private long getFetchTimeInterval()
	{
		// The result goes to setMinimumFetchIntervalInSeconds, so it must be in seconds. With
		// logging on, repeated launches can refetch from the server almost at once.
		if (Logger.isLoggingEnabled())
		{
			// A 4 second interval while logging is enabled.
			return Interval.getSecondsFromSeconds(4);
		}
		else
		{
			// A 6 hour interval otherwise.
			return Interval.getSecondsFromHours(6);
		}
	}



	/**
	 * Creates the singleton without a bridge if none exists yet. If this runs before
	 * getInstance(BridgeInterfaceHeader), the instance's preference readers return their fallbacks
	 * until a bridge is supplied.
	 */
	public static RemoteConfigManger getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new RemoteConfigManger(null);
		}

		return sInstance;
	}



	private String getPrefixWithVersionName()
	{
		// Strips the dots from the app version, so "2.10.1" becomes "2101" and the prefix "_2101".
		// The prefix builds the versioned keys in getLevelFails and getLevelMoves.
		String versionNoDots = getVersionName().replace(".", "");
		Log.v(versionNoDots, "qatest2");
		return "_"  + versionNoDots;
	}



	private String getValuesAsString()
	{
		// Builds a readable dump for the log, with one entry per line in the TreeMap's sorted key
		// order.
		StringBuilder sb = new StringBuilder();
		sb.append("\n");
		sb.append("{");

		for (Map.Entry<String, FirebaseRemoteConfigValue> entry : mValues.entrySet())
		{
			sb.append("\n");
			sb.append("    ");

			final String key = entry.getKey();
			sb.append(key);
			sb.append("  ");

			// Pads each key with dashes up to column 60 so the values line up. A 10 character key
			// gets 50 dashes, and a key of 60 or more characters gets none.
			for (int i = key.length(); i < 60; i++)
			{
				sb.append("-");
			}

			sb.append(">  ");
			final FirebaseRemoteConfigValue value = entry.getValue();

			try
			{
				sb.append(value.asString());
			}
			catch (Exception e)
			{
				// A value that cannot be read as a string shows this placeholder, and the rest of
				// the dump is still built.
				sb.append("COULD NOT PARSE VALUE AS STRING");
			}
		}

		sb.append("\n");
		sb.append("}");

		return sb.toString();
	}



	private boolean modulesBridgeIsAndSharedPreferencesValid()
	{
		// Every preference helper checks this first and returns its fallback when either the
		// bridge or its SharedPreferences is missing.
		return ((mAppModulesBridge != null) && (mAppModulesBridge.getSharedPreferncesInstance() != null));
	}



	private void parsePromotionalDialogConfig(final String jsonString)
	{
		try
		{
			// Both keys are required. A missing key or malformed JSON throws JSONException, and
			// the catch then gives both fields their defaults.
			final JSONObject jsonObject = new JSONObject(jsonString);
			// Only an exact 1 enables the dialog; 0, 2 or any other number leaves it off.
			sShowPromotionalDialog = (jsonObject.getInt("on") == 1);
			sPromotionalDialogCampaignId = jsonObject.getInt("campaign_id");
		}
		catch (JSONException e)
		{
			sShowPromotionalDialog = false;
			sPromotionalDialogCampaignId = RemoteConfigDefaultValues.Ads.PROMOTIONAL_DIALOG_CAMPAIGN_ID;
			e.printStackTrace();
		}
	}



	private void parseVideoFocusedOOMConfig(String OOMconfigJSON)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(OOMconfigJSON);
			// The flow must equal "video_focused" exactly; "standard" or any other text turns the
			// mode off.
			sIsOOMvideoFocusedOn = "video_focused".contentEquals(jsonObject.getString("out_of_moves_flow"));
			// The fields are set one at a time. If "cap" or "cool" is missing, the catch also
			// overwrites the fields already set, so all four end up at their defaults together.
			sOOMvideoFocusedTimer = jsonObject.getInt("timer");
			sOOMvideoFocusedCap = jsonObject.getInt("cap");
			sOOMvideoFocusedCool = jsonObject.getInt("cool");
			Logger.logmsg("FireBaseRemoteConfig","Parses json string successfully");
		}
		catch (JSONException e)
		{
			Logger.logmsg("FireBaseRemoteConfig","Failed to parse json string using default values");
			sIsOOMvideoFocusedOn = false;
			sOOMvideoFocusedTimer = RemoteConfigDefaultValues.Ads.VIDEO_FOCUSED_OOM_TIMER;
			sOOMvideoFocusedCap = RemoteConfigDefaultValues.Ads.VIDEO_FOCUSED_OOM_CAP;
			sOOMvideoFocusedCool = RemoteConfigDefaultValues.Ads.VIDEO_FOCUSED_OOM_COOL;
			e.printStackTrace();
		}
	}



	private void saveValuesToSharedPreferences()
	{
		// Without the bridge nothing is saved, and later preference fallbacks see only what
		// earlier successful saves stored.
		if (!modulesBridgeIsAndSharedPreferencesValid()) return;

		final SharedPreferences sharedPreferences = mAppModulesBridge.getSharedPreferncesInstance();

		if (sharedPreferences != null)
		{
			// Place all new config values to shared preferences, so that the below methods:
			// sharedPreferenceValuesAsBoolean
			// sharedPreferenceValuesAsString
			// sharedPreferenceValuesAsInteger
			// sharedPreferenceValuesAsDouble
			// ... will have any new and updated values from the fire base config server.
			for (Map.Entry<String, FirebaseRemoteConfigValue> entry : mValues.entrySet())
			{
				// Remote and preference lookups share each key string, so a getter's remote key
				// and its fallback preference key must stay identical for the fallback to find the
				// saved value.
				final FirebaseRemoteConfigValue value = entry.getValue();

				if (value != null)
				{
					final String key = entry.getKey();
					// Every value is written as a string whatever its remote type, which is why
					// the preference readers first try getString and parse the result.
					final String valueString = value.asString();
					// apply() writes asynchronously, and each entry gets its own editor.
					sharedPreferences.edit().putString(key, valueString).apply();
					Logger.logmsg("fbRemoteConfig", "Saved firebase remote config to shared preferences --> %s,    %s", key, valueString);
				}
			}
		}
	}



	private void setValues(final FirebaseRemoteConfig firebaseRemoteConfig)
	{
		// The map is filled only while it is still null. Within one process the first successful
		// fetch therefore fixes the snapshot, and later fetches log and re-save that same
		// snapshot.
		if (mValues == null)
		{
			// TreeMap sorts the keys for the log dump; getAll covers every active parameter.
			mValues = new TreeMap<>(firebaseRemoteConfig.getAll());
		}

		Logger.logmsg("fbRemoteConfig", String.format(Locale.getDefault(), "\n%s, setting values to %s", CLASS_NAME, getValuesAsString()));

		// An empty remote config saves nothing, so strings stored earlier stay in place.
		if (valuesMapIsValid())
		{
			saveValuesToSharedPreferences();
		}
	}



	private boolean valuesMapIsValid()
	{
		return ((mValues != null) && (!mValues.isEmpty()));
	}



	public void fetchFireBaseRemoteConfig(final Activity activity, final OnFireBaseRemoteConfigFetchCompleted loadListener)
	{
		// Any exception while setting up the fetch is caught and dropped. Neither branch of the
		// callback runs then, so the load listener is never called.
		try
		{
			final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
			FirebaseRemoteConfigSettings.Builder configBuilder = new FirebaseRemoteConfigSettings.Builder();
			// Within the minimum interval, fetchAndActivate activates cached values rather than
			// contacting the server.
			configBuilder.setMinimumFetchIntervalInSeconds(getFetchTimeInterval());
			firebaseRemoteConfig.setConfigSettingsAsync(configBuilder.build());

			// Binding the listener to the activity removes it when the activity stops. A fetch
			// that finishes after that never reaches setValues or the load listener.
			firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>()
			{
				@Override
				public void onComplete(Task<Boolean> task)
				{
					if (task.isSuccessful())
					{
						// True when newly fetched values were activated, false when the active
						// values were already current; used only for logging.
						final boolean updated = task.getResult();

						// setValues runs before the two JSON configs are parsed. The JSON parsers
						// read firebaseRemoteConfig directly, not mValues, so they see fresh
						// values even when the snapshot was fixed by an earlier fetch.
						setValues(firebaseRemoteConfig);
						activatePromotionalDialogConfig(firebaseRemoteConfig);
						activateVideoFocusedOOM(firebaseRemoteConfig);
						Logger.logmsg("fbRemoteConfig", String.format(Locale.getDefault(), "%s, Config params updated: %b", CLASS_NAME, updated));
						Logger.logmsg("fbRemoteConfig", String.format(Locale.getDefault(), "%s, Fetch and activate succeeded", CLASS_NAME));

						try
						{
							// A missing "testparam" returns an empty string, and that or any other
							// non-integer text throws NumberFormatException; both end at the
							// default.
							RCStartPresentMove = Integer.parseInt(firebaseRemoteConfig.getString("testparam"));
						}
						catch (NumberFormatException e)
						{
							RCStartPresentMove = RemoteConfigDefaultValues.Ads.PRESENT_START_MOVE;
						}

						if (loadListener != null) loadListener.onFetchCompleted(true);
					}
					else
					{
						Logger.logmsg("fbRemoteConfig", String.format(Locale.getDefault(), "%s, Fetch failed", CLASS_NAME));
						// On failure only the present move is reset. mValues and the JSON-derived
						// fields keep whatever they held.
						RCStartPresentMove = RemoteConfigDefaultValues.Ads.PRESENT_START_MOVE;

						if (loadListener != null) loadListener.onFetchCompleted(false);
					}
				}
			});
		}
		catch (Exception e)
		{
		}
	}



	public String getAcceleratorMode()
	{
		// Remote value first, otherwise the hard coded default; this getter never reads
		// preferences. Without braces, the try block is the whole body of the if.
		if(valuesMapIsValid() && mValues.get("accelerator_mode") != null)
			try
			{
				return mValues.get("accelerator_mode").asString();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return RemoteConfigDefaultValues.Ads.ACCELERATOR_MODE;
	}



	public boolean getBoostRvIsActive()
	{
		// Falls back to the stored preference string, then false. asBoolean throws
		// IllegalArgumentException for text it cannot read as a boolean, which also ends at the
		// fallback.
		if(valuesMapIsValid() && mValues.get("get_boost_rv_is_active") != null)
			try
			{
				return mValues.get("get_boost_rv_is_active").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return sharedPreferenceValuesAsBoolean("get_boost_rv_is_active", false);
	}



	public int getBoostRvMaxCountPerLevel()
	{
		if(valuesMapIsValid() && mValues.get("get_boost_rv_max_count_per_level") != null)
		{
			try
			{
				// asLong throws for non-numeric text, and the cast narrows the long to int.
				return (int) mValues.get("get_boost_rv_max_count_per_level").asLong();
			}
			catch (IllegalArgumentException ignore)
			{
			}
		}
		return RemoteConfigDefaultValues.Ads.GET_BOOST_RV_MAX_COUNT_PER_LEVEL;
	}



	public String getBoostRvSegmentEnable()
	{
		if(valuesMapIsValid() && mValues.get("get_boost_rv_segment_enable") != null)
		{
			try
			{
				return mValues.get("get_boost_rv_segment_enable").asString();
			}
			catch (IllegalArgumentException ignore)
			{
			}
		}
		// The default "All" is returned without a preference lookup.
		return "All";
	}



	public boolean getCanShowNonTargetedAds()
	{
		if(valuesMapIsValid() && mValues.get("can_show_non_targeted_ads") != null)
		{
			try
			{
				return mValues.get("can_show_non_targeted_ads").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}
		}

		// No preference step here: a missing or unreadable remote value goes straight to the hard
		// coded default.
		return RemoteConfigDefaultValues.Ads.CAN_SHOW_NON_TARGETED_ADS;
	}



	public boolean getCupAnimActiveOnTournamentBtn()
	{
		if(valuesMapIsValid() && mValues.get("tournament_btn_cup_anim_active") != null)
		{
			try
			{
				return mValues.get("tournament_btn_cup_anim_active").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}
		}

		// The stored preference is tried before the constant default.
		return sharedPreferenceValuesAsBoolean("tournament_btn_cup_anim_active", RemoteConfigDefaultValues.Ads.TOURNAMENT_BTN_CUP_ANIM_ACTIVE);
	}



	public String getFacebookAdUnitForPlacement(final String placementKey, final String sharedPreferencesDefaultValueWin, final String sharedPreferencesDefaultValueFail)
	{
		String firebaseKey = null;
		String sharedPreferencesDefaultValue = null;

		// Only two placement keys map to a remote parameter, and each picks the matching fallback
		// supplied by the caller.
		if ("LEVEL_CLEAR".contentEquals(placementKey))
		{
			firebaseKey = "video_widget_level_clear_ad_unit";
			sharedPreferencesDefaultValue = sharedPreferencesDefaultValueWin;
		}
		else if ("LEVEL_FAIL".contentEquals(placementKey))
		{
			firebaseKey = "video_widget_level_fail_ad_unit";
			sharedPreferencesDefaultValue = sharedPreferencesDefaultValueFail;
		}

		// Any other placement, such as "MAP", returns null before any lookup.
		if (TextUtils.isEmpty(firebaseKey))
		{
			// If an invalid param was given, return null to make it clear something is wrong here.
			return null;
		}

		if (valuesMapIsValid())
		{
			final FirebaseRemoteConfigValue value = mValues.get(firebaseKey);
			// A remote value is used even when the caller's fallback is empty.
			if (value != null) return value.asString();
		}

		// This check runs only after the remote map had no value, so a missing remote value
		// together with an empty fallback returns null.
		if (TextUtils.isEmpty(sharedPreferencesDefaultValue))
		{
			// If an invalid param was given, return null to make it clear something is wrong here.
			return null;
		}

		return sharedPreferenceValuesAsString(firebaseKey, sharedPreferencesDefaultValue);
	}



	public int getGdprPopupsQuantity()
	{
		if(valuesMapIsValid() && mValues.get("gdpr_popups_quantity") != null)
		{
			try
			{
				return (int) mValues.get("gdpr_popups_quantity").asLong();
			}
			catch (IllegalArgumentException ignore)
			{
			}
		}

		// As with the other GDPR counts, no preference fallback is used.
		return RemoteConfigDefaultValues.Ads.GDPR_POPUPS_QUANTITY;
	}



	public int getInactiveInterstitialCoolDown()
	{
		if(valuesMapIsValid() && mValues.get("inactive_interstitial_cool_down") != null)
			try
			{
				return (int) mValues.get("inactive_interstitial_cool_down").asLong();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		// Integer fallback: the stored string is parsed with Integer.parseInt, otherwise the
		// constant is used.
		return sharedPreferenceValuesAsInteger("inactive_interstitial_cool_down", RemoteConfigDefaultValues.Ads.INACTIVE_INTERSTITIAL_COOL_DOWN);
	}



	/**
	 * Package-private, so only this package can read it.
	 */
	int getInterstitialCoolDown()
	{
		if(valuesMapIsValid() && mValues.get("interstitial_cool_down") != null)
			try
			{
				return (int) mValues.get("interstitial_cool_down").asLong();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return sharedPreferenceValuesAsInteger("interstitial_cool_down", RemoteConfigDefaultValues.Ads.INTERSTITIAL_COOL_DOWN);
	}



	public boolean getIsSuperBoosterEnabled()
	{
		if(valuesMapIsValid() && mValues.get("super_boost_enabled") != null)
			try
			{
				return mValues.get("super_boost_enabled").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return sharedPreferenceValuesAsBoolean("super_boost_enabled", false);
	}



	public String getLevelFails()
	{
		if (valuesMapIsValid())
		{
			// Versioned key first: for version "1.2.3" the prefix is "_123", which gives the key
			// "_123_level_fails". A value under that key takes precedence over the unversioned
			// one.
			String key = getPrefixWithVersionName() + "_" + "level_fails";

			final FirebaseRemoteConfigValue firebaseValue = mValues.get(key);

			if (firebaseValue != null)
			{
				try
				{
					return firebaseValue.asString();
				}
				catch (IllegalArgumentException ignore){ }
			}

			// If we reached up to there, try to default to "level_fails" key.
			final FirebaseRemoteConfigValue unversionedValue = mValues.get("level_fails");
			if (unversionedValue != null)
			{
				try
				{
					return unversionedValue.asString();
				}
				catch (IllegalArgumentException ignore) { }
			}
		}

		// The preference fallback reads only the unversioned key, with an empty string as the last
		// default.
		return sharedPreferenceValuesAsString("level_fails", "");
	}



	public String getLevelMoves()
	{
		if (valuesMapIsValid())
		{
			final String key = getPrefixWithVersionName() + "_" + "level_moves";
			// Logs the generated versioned key under a QA tag so the lookup can be traced.
			Logger.logmsg("qa_levels","Key generated is [%s]", key);

			final FirebaseRemoteConfigValue firebaseValue = mValues.get(key);
			String valueString = (firebaseValue != null) ? firebaseValue.asString() : null;
			Logger.logmsg("qa_levels","Value got from firebase for key [%s] with _ is [%s]", key, valueString);

			if (firebaseValue != null)
			{
				try
				{
					return firebaseValue.asString();
				}
				catch (IllegalArgumentException ignore) { }
			}

			// If we reached up to there, try to default to "level_moves" key.
			final FirebaseRemoteConfigValue unversionedValue = mValues.get("level_moves");
			if (unversionedValue != null)
			{
				try
				{
					return unversionedValue.asString();
				}
				catch (IllegalArgumentException ignore) { }
			}
		}

		// Same order as getLevelFails: versioned key, unversioned key, then the stored unversioned
		// string or "".
		return sharedPreferenceValuesAsString("level_moves", "");
	}



	public String getMailOfNonPayers()
	{
		if(valuesMapIsValid() && mValues.get("support_non_payers_mail") != null)
			try
			{
				return mValues.get("support_non_payers_mail").asString();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		// No preference step; the constant is the only fallback.
		return RemoteConfigDefaultValues.Ads.SUPPORT_NON_PAYERS_MAIL;
	}



	public String getMailOfPayers()
	{
		if(valuesMapIsValid() && mValues.get("support_payers_mail") != null)
			try
			{
				return mValues.get("support_payers_mail").asString();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return RemoteConfigDefaultValues.Ads.SUPPORT_PAYERS_MAIL;
	}



	public int getMediatorPriority(Selectors selectors)
	{
		String variableSharedPreferenceName;
		// Maps the selector to one parameter name, used both as the remote key and as the
		// preference key; None gets an empty key.
		switch (selectors)
		{
			case Banner:
				variableSharedPreferenceName = "mediator_banner_priority";
				break;

			case Interstitial:
				variableSharedPreferenceName = "mediator_interstitial_priority";
				break;

			case RewardedVideo:
				variableSharedPreferenceName = "mediator_rv_priority";
				break;

			default:
				variableSharedPreferenceName = "";
				break;
		}
		// -1 means "nothing stored", so a stored -1 is treated the same as a missing value.
		int prioritySharedPreference = -1;

		// Firebase value first, then the stored shared preference value
		if (valuesMapIsValid())
		{
			final FirebaseRemoteConfigValue firebaseValue = mValues.get(variableSharedPreferenceName);
			if (firebaseValue != null)
			{
				try
				{
					return (int) firebaseValue.asLong();
				}
				catch (IllegalArgumentException ignore) {}
			}

			// Reached when the remote value is absent or not numeric; a stored string such as "3"
			// gives 3.
			prioritySharedPreference = sharedPreferenceValuesAsInteger(variableSharedPreferenceName, -1);
		}

		// No usable value yet, fall back to the hard coded defaults
		if(prioritySharedPreference == -1)
		{
			// Trace: with no snapshot, or with no stored value, a Banner query reads the
			// preference again with MEDIATOR_BANER_PREORITY as its fallback, so that constant is
			// returned. None returns 0 here.
			switch (selectors)
			{
				case Banner:
					return sharedPreferenceValuesAsInteger(variableSharedPreferenceName, RemoteConfigDefaultValues.Ads.MEDIATOR_BANER_PREORITY);
				case Interstitial:
					return sharedPreferenceValuesAsInteger(variableSharedPreferenceName, RemoteConfigDefaultValues.Ads.MEDIATOR_INTERSTITIAL_PREORITY);
				case RewardedVideo:
					return sharedPreferenceValuesAsInteger(variableSharedPreferenceName, RemoteConfigDefaultValues.Ads.MEDIATOR_RV_PREORITY);
				case None:
					return 0;
				default:
					break;
			}
		}

		// Reached only when a stored priority other than -1 was found. Reading it again returns
		// the same value; the 1 is used only if that read fails.
		return sharedPreferenceValuesAsInteger(variableSharedPreferenceName, 1);
	}



	public int getMinLevelToShowRvStore()
	{
		final String logTAG = "Gitga_rv_store";
		Logger.logmsg(logTAG, "Asking Firebase for minimum level to show RV store.");
		// Starts at the hard coded default, which the log lines print; a readable remote value
		// replaces it.
		int value = RemoteConfigDefaultValues.Ads.RV_STORE_MIN_LEVEL;

		if (valuesMapIsValid())
		{
			final FirebaseRemoteConfigValue firebaseValue = mValues.get("rv_store_min_level");

			if (firebaseValue != null)
			{
				try
				{
					value = (int)firebaseValue.asLong();
					Logger.logmsg(logTAG, "Value from firebase is [%d].", value);
				}
				catch (IllegalArgumentException e)
				{
					// A non-numeric remote value falls back to the stored preference, then the
					// default, and still reaches the final return.
					value = sharedPreferenceValuesAsInteger("rv_store_min_level", RemoteConfigDefaultValues.Ads.RV_STORE_MIN_LEVEL);
					Logger.logmsg(logTAG, "Value from firebase could not be converted to int. Setting default value to [%d].", value);
					e.printStackTrace();
				}
			}
			else
			{
				Logger.logmsg(logTAG, "Value does not exist in map. setting default value to [%s].", value);
				// A missing remote key returns the preference value directly, and so does a
				// missing snapshot below.
				return sharedPreferenceValuesAsInteger("rv_store_min_level", RemoteConfigDefaultValues.Ads.RV_STORE_MIN_LEVEL);
			}
		}
		else
		{
			Logger.logmsg(logTAG, "Firebase values map does not exit. setting default value to [%s].", value);
			return sharedPreferenceValuesAsInteger("rv_store_min_level", RemoteConfigDefaultValues.Ads.RV_STORE_MIN_LEVEL);
		}

		return value;
	}



	int getMinimumLevelToShowInterFrom()
	{
		if(valuesMapIsValid() && mValues.get("min_level_to_show_interstitial_from") != null)
			try
			{
				return (int) mValues.get("min_level_to_show_interstitial_from").asLong();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		// The fallback is 16 when neither a remote nor a stored value exists.
		return sharedPreferenceValuesAsInteger("min_level_to_show_interstitial_from", 16);
	}



	public double getMoveBoardUp()
	{
		if(valuesMapIsValid() && mValues.get("move_board_up") != null)
		{
			try
			{
				// asDouble throws IllegalArgumentException for non-numeric text, which falls
				// through to the stored value.
				return mValues.get("move_board_up").asDouble();
			}
			catch (IllegalArgumentException ignore){}
		}

		return sharedPreferenceValuesAsDouble("move_board_up", RemoteConfigDefaultValues.Ads.MOVE_BOARD_UP);
	}



	public boolean getNativeRateUsIsActive()
	{
		if(valuesMapIsValid() && mValues.get("get_native_rate_us_is_active") != null)
			try
			{
				return mValues.get("get_native_rate_us_is_active").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		// Defaults to true when nothing usable is stored.
		return sharedPreferenceValuesAsBoolean("get_native_rate_us_is_active", true);
	}



	public int getNumOfMaxLosses()
	{
		if(valuesMapIsValid() && mValues.get("num_of_max_losess") != null)
			try
			{
				return (int) mValues.get("num_of_max_losess").asLong();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return sharedPreferenceValuesAsInteger("num_of_max_losess", RemoteConfigDefaultValues.Ads.NUM_OF_MAX_LOSESS);
	}



	public int getNumberOfOfflineBannersToCache()
	{
		if(valuesMapIsValid() && mValues.get("number_of_offline_banners_to_cache") != null)
			try
			{
				return (int) mValues.get("number_of_offline_banners_to_cache").asLong();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		// Stored string parsed as an int, otherwise the library default constant.
		return sharedPreferenceValuesAsInteger("number_of_offline_banners_to_cache", RemoteConfigDefaultValues.Ads.DEFAULT_NUMBER_OF_BANNERS_TO_CACHE);
	}



	public int getNumberOfOfflineInterstitialToCache()
	{
		if(valuesMapIsValid() && mValues.get("number_of_offline_interstitial_to_cache") != null)
			try
			{
				return (int) mValues.get("number_of_offline_interstitial_to_cache").asLong();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return sharedPreferenceValuesAsInteger("number_of_offline_interstitial_to_cache", RemoteConfigDefaultValues.Ads.DEFAULT_NUMBER_OF_INTERSTITIALS_TO_CACHE);
	}



	public int getNumberOfTimesToShowedOnEachSession()
	{
		if(valuesMapIsValid() && mValues.get("number_of_times_to_show_video_widget_on_each_session") != null)
			try
			{
				return (int) mValues.get("number_of_times_to_show_video_widget_on_each_session").asLong();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return sharedPreferenceValuesAsInteger("number_of_times_to_show_video_widget_on_each_session", RemoteConfigDefaultValues.Ads.NUMBER_OF_TIMES_TO_SHOW_VIDEO_WIDGET_ON_EACH_SESSION);
	}



	public String getPasswordOfNonPayers()
	{
		if(valuesMapIsValid() && mValues.get("support_non_payers_password") != null)
			try
			{
				return mValues.get("support_non_payers_password").asString();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return RemoteConfigDefaultValues.Ads.SUPPORT_NON_PAYERS_PASSWORD;
	}



	public String getPasswordOfPayers()
	{
		if(valuesMapIsValid() && mValues.get("support_payers_password") != null)
			try
			{
				return mValues.get("support_payers_password").asString();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return RemoteConfigDefaultValues.Ads.SUPPORT_PAYERS_PASSWORD;
	}



	public String getRaceControllerValue()
	{
		if(valuesMapIsValid() && mValues.get("race_controller") != null)
			try
			{
				return mValues.get("race_controller").asString();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		// The stored string is returned as is; "3" applies only when nothing non-empty is stored.
		return sharedPreferenceValuesAsString("race_controller", "3");
	}



	public boolean getRateUsPopupActive()
	{
		if(valuesMapIsValid() && mValues.get("rate_us_config") != null)
			try
			{
				return mValues.get("rate_us_config").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return sharedPreferenceValuesAsBoolean("rate_us_config", false);
	}



	public int getRateUsPopupMinLevel()
	{
		if(valuesMapIsValid() && mValues.get("rate_us_config_min_level") != null)
			try
			{
				return (int) mValues.get("rate_us_config_min_level").asLong();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		// Same remote, then stored, then constant order as the other level thresholds.
		return sharedPreferenceValuesAsInteger("rate_us_config_min_level", RemoteConfigDefaultValues.Ads.RATE_US_CONFIG_MIN_LEVEL);
	}



	public int getRvStoreBegginerVideoNum()
	{
		final String logTAG = "Gitga_rv_store";
		Logger.logmsg(logTAG, "Asking Firebase for number of daily videos to show on begginer's bundle");
		int value = RemoteConfigDefaultValues.Ads.RV_STORE_NUM_VIDEOS_BEGGINER;

		// Same three paths as getMinLevelToShowRvStore: a readable remote value, a stored value
		// after a conversion failure, or a direct return of the preference lookup.
		if (valuesMapIsValid())
		{
			final FirebaseRemoteConfigValue firebaseValue = mValues.get("rv_store_num_videos_begginer");

			if (firebaseValue != null)
			{
				try
				{
					value = (int)firebaseValue.asLong();
					Logger.logmsg(logTAG, "Value from firebase is [%d].", value);
				}
				catch (IllegalArgumentException e)
				{
					value = sharedPreferenceValuesAsInteger("rv_store_num_videos_begginer", RemoteConfigDefaultValues.Ads.RV_STORE_NUM_VIDEOS_BEGGINER);
					Logger.logmsg(logTAG, "Value from firebase could not be converted to int. Setting default value to [%d].", value);
					e.printStackTrace();
				}
			}

			else
			{
				Logger.logmsg(logTAG, "Value does not exist in map. setting default value to [%d].", value);
				return sharedPreferenceValuesAsInteger("rv_store_num_videos_begginer", RemoteConfigDefaultValues.Ads.RV_STORE_NUM_VIDEOS_BEGGINER);
			}
		}
		else
		{
			Logger.logmsg(logTAG, "Firebase values map does not exit. setting default value to [%d].", value);
			return sharedPreferenceValuesAsInteger("rv_store_num_videos_begginer", RemoteConfigDefaultValues.Ads.RV_STORE_NUM_VIDEOS_BEGGINER);
		}

		return value;
	}



	public int getRvStoreShooterVideoNum()
	{
		final String logTAG = "Gitga_rv_store";
		Logger.logmsg(logTAG, "Asking Firebase for number of daily videos to show on shooter bundle");
		int value = RemoteConfigDefaultValues.Ads.RV_STORE_NUM_VIDEOS_SHOOTER;

		// Same three paths as getMinLevelToShowRvStore, with the shooter constant as default.
		if (valuesMapIsValid())
		{
			final FirebaseRemoteConfigValue firebaseValue = mValues.get("rv_store_num_videos_shooter");

			if (firebaseValue != null)
			{
				try
				{
					value = (int)firebaseValue.asLong();
					Logger.logmsg(logTAG, "Value from firebase is [%d].", value);
				}
				catch (IllegalArgumentException e)
				{
					value = sharedPreferenceValuesAsInteger("rv_store_num_videos_shooter", RemoteConfigDefaultValues.Ads.RV_STORE_NUM_VIDEOS_SHOOTER);
					Logger.logmsg(logTAG, "Value from firebase could not be converted to int. Setting default value to [%d].", value);
					e.printStackTrace();
				}
			}

			else
			{
				Logger.logmsg(logTAG, "Value does not exist in map. setting default value to [%d].", value);
				return sharedPreferenceValuesAsInteger("rv_store_num_videos_shooter", RemoteConfigDefaultValues.Ads.RV_STORE_NUM_VIDEOS_SHOOTER);
			}
		}
		else
		{
			Logger.logmsg(logTAG, "Firebase values map does not exit. setting default value to [%d].", value);
			return sharedPreferenceValuesAsInteger("rv_store_num_videos_shooter", RemoteConfigDefaultValues.Ads.RV_STORE_NUM_VIDEOS_SHOOTER);
		}

		return value;
	}



	public int getRvStoreSuperVideoNum()
	{
		final String logTAG = "Gitga_rv_store";
		Logger.logmsg(logTAG, "Asking Firebase for number of daily videos to show on super bundle");
		int value = RemoteConfigDefaultValues.Ads.RV_STORE_NUM_VIDEOS_SUPER;

		// Same three paths as getMinLevelToShowRvStore, with the super bundle constant as default.
		if (valuesMapIsValid())
		{
			final FirebaseRemoteConfigValue firebaseValue = mValues.get("rv_store_num_videos_super");

			if (firebaseValue != null)
			{
				try
				{
					value = (int)firebaseValue.asLong();
					Logger.logmsg(logTAG, "Value from firebase is [%d].", value);
				}
				catch (IllegalArgumentException e)
				{
					value = sharedPreferenceValuesAsInteger("rv_store_num_videos_super", RemoteConfigDefaultValues.Ads.RV_STORE_NUM_VIDEOS_SUPER);
					Logger.logmsg(logTAG, "Value from firebase could not be converted to int. Setting default value to [%d].", value);
					e.printStackTrace();
				}
			}
			else
			{
				Logger.logmsg(logTAG, "Value does not exist in map. setting default value to [%d].", value);
				return sharedPreferenceValuesAsInteger("rv_store_num_videos_super", RemoteConfigDefaultValues.Ads.RV_STORE_NUM_VIDEOS_SUPER);
			}
		}
		else
		{
			Logger.logmsg(logTAG, "Firebase values map does not exit. setting default value to [%d].", value);
			return sharedPreferenceValuesAsInteger("rv_store_num_videos_super", RemoteConfigDefaultValues.Ads.RV_STORE_NUM_VIDEOS_SUPER);
		}

		return value;
	}



	public String getSegmentToShowRvStore()
	{
		final String logTAG = "Gitga_rv_store";
		Logger.logmsg(logTAG, "Asking Firebase for value of user segment to show RV store.");
		// Default segment when nothing remote or stored is found.
		String value = "CPI";

		if (valuesMapIsValid())
		{
			final FirebaseRemoteConfigValue firebaseValue = mValues.get("rv_store_segment");

			if (firebaseValue != null)
			{
				value = firebaseValue.asString();
				Logger.logmsg(logTAG, "Value from firebase is [%s].", value.toUpperCase());
			}
			else
			{
				Logger.logmsg(logTAG, "Value does not exist in map. setting default value to [%s].", value.toUpperCase());
				return sharedPreferenceValuesAsString("rv_store_segment", value);
			}
		}
		else
		{
			Logger.logmsg(logTAG, "Firebase values map does not exit. setting default value to [%s].", value.toUpperCase());
			return sharedPreferenceValuesAsString("rv_store_segment", value);
		}

		// Only the remote path upper-cases: "cpi" from the map returns "CPI", while a stored "cpi"
		// returned by the preference paths keeps its case.
		return value.toUpperCase();
	}



	public int getSessionsQuantityBeforeRepeatingGdprPopup()
	{
		if(valuesMapIsValid() && mValues.get("sessions_quantity_before_repeating_gdpr_popup") != null)
			try
			{
				return (int) mValues.get("sessions_quantity_before_repeating_gdpr_popup").asLong();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		// No preference fallback; the constant is returned directly.
		return RemoteConfigDefaultValues.Ads.SESSIONS_QUANTITY_BEFORE_REPEATING_GDPR_POPUP;
	}



	public int getSuperBoostMaxStep()
	{
		if(valuesMapIsValid() && mValues.get("supper_boost_max_step") != null)
			try
			{
				return (int) mValues.get("supper_boost_max_step").asLong();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		// The remote and preference keys use the same string, so a value saved by a fetch is found
		// here.
		return sharedPreferenceValuesAsInteger("supper_boost_max_step", RemoteConfigDefaultValues.Ads.SUPER_BOOST_MAX_STEP);
	}



	public int getSuperBoostMaxTimesUsedPerLevel()
	{
		if(valuesMapIsValid() && mValues.get("super_boost_max_times_used_per_level") != null)
			try
			{
				return (int) mValues.get("super_boost_max_times_used_per_level").asLong();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return sharedPreferenceValuesAsInteger("super_boost_max_times_used_per_level", RemoteConfigDefaultValues.Ads.SUPER_BOOST_MAX_TIMES_USED_PER_LEVEL);
	}



	public int getSuperBoostMinActiveLevel()
	{
		if(valuesMapIsValid() && mValues.get("super_boost_min_level_active") != null)
			try
			{
				return (int) mValues.get("super_boost_min_level_active").asLong();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return sharedPreferenceValuesAsInteger("super_boost_min_level_active", RemoteConfigDefaultValues.Ads.SUPER_BOOST_MIN_LEVEL_ACTIVE);
	}



	public boolean getTournamentBtnAnimActive()
	{
		if(valuesMapIsValid() && mValues.get("tournament_btn_anim_active_on_level_finish") != null)
			try
			{
				return mValues.get("tournament_btn_anim_active_on_level_finish").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return sharedPreferenceValuesAsBoolean("tournament_btn_anim_active_on_level_finish", RemoteConfigDefaultValues.Ads.TOURNAMENT_BTN_ANIM_ACTIVE_ON_LEVEL_FINISH);
	}



	public Map<String, FirebaseRemoteConfigValue> getValues()
	{
		// Returns the live snapshot field itself, which is null before the first successful fetch.
		// Changes made through it affect every getter.
		return mValues;
	}



	public String getVersionName()
	{
		// Stays null when no bridge or context is set, or when the package lookup fails.
		String version = null;
		try
		{
			if( (mAppModulesBridge != null) && (mAppModulesBridge.getContext() != null) )
			{
				// Flag 0 asks only for the basic package info, which includes versionName.
				PackageInfo pInfo = mAppModulesBridge.getContext().getPackageManager().getPackageInfo(mAppModulesBridge.getContext().getPackageName(), 0);
				version = pInfo.versionName;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return version;
	}



	public int getVideoQuantityBeforeRepeatingGdprPopup()
	{
		if(valuesMapIsValid() && mValues.get("video_quantity_before_repeating_gdpr_popup") != null)
			try
			{
				return (int) mValues.get("video_quantity_before_repeating_gdpr_popup").asLong();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return RemoteConfigDefaultValues.Ads.VIDEO_QUANTITY_BEFORE_REPEATING_GDPR_POPUP;
	}



	public boolean isEaseMechanismActive()
	{
		if(valuesMapIsValid() && mValues.get("is_ease_mechanism_active") != null)
			try
			{
				return mValues.get("is_ease_mechanism_active").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		// The stored string is interpreted by sharedPreferenceValuesAsBoolean, so "yes" or "1"
		// also count as true.
		return sharedPreferenceValuesAsBoolean("is_ease_mechanism_active", RemoteConfigDefaultValues.Ads.IS_EASE_MECHANISM_ACTIVE);
	}



	public boolean isInactiveInterstitialEnabled()
	{
		// A missing remote value and an unreadable one both end at the stored preference, with
		// true as the default.
		if(valuesMapIsValid() && (mValues.get("use_inactive_interstitial") != null))
		{
			try
			{
				return mValues.get("use_inactive_interstitial").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}
		}
		else
		{
			return sharedPreferenceValuesAsBoolean("use_inactive_interstitial", true);
		}

		return sharedPreferenceValuesAsBoolean("use_inactive_interstitial", true);
	}



	public boolean isNativeAdsEnabled()
	{
		// Same order as isInactiveInterstitialEnabled, with the constant as the last default.
		if(valuesMapIsValid() && (mValues.get("use_native_ads") != null))
		{
			try
			{
				return mValues.get("use_native_ads").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}
		}
		else
		{
			return sharedPreferenceValuesAsBoolean("use_native_ads", RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS);
		}

		return sharedPreferenceValuesAsBoolean("use_native_ads", RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS);
	}



	public boolean isUserExpectedToSpendInTop25Percentage()
	{
		if(valuesMapIsValid() && mValues.get("expected_to_purchase_25_percent") != null)
			try
			{
				return mValues.get("expected_to_purchase_25_percent").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return sharedPreferenceValuesAsBoolean("expected_to_purchase_25_percent", false);
	}



	void setShouldShowPromotionalDialog(final int campaignId)
	{
		if (modulesBridgeIsAndSharedPreferencesValid())
		{
			// Records the campaign as shown under "campaign_id_<id>", for example 7 gives
			// "campaign_id_7", which shouldShowPromotionalDialog later reads.
			final String key = "campaign_id_" + campaignId;
			mAppModulesBridge.getSharedPreferncesInstance().edit().putBoolean(key, true).apply();
			// The event is sent without parameters, and only when the preference write above also
			// happened.
			mAppModulesBridge.getFireBaseAnalyticsInstance().logEvent("Promotional_dailog_open", null);
		}
	}



	public boolean sharedPreferenceValuesAsBoolean(String key, boolean valueIfFails)
	{
		// getString throws ClassCastException when the key holds a stored boolean, which sends
		// control on to the getBoolean attempt below.
		if (!modulesBridgeIsAndSharedPreferencesValid()) return valueIfFails;

		try
		{
			// It might be string.
			String prefString = mAppModulesBridge.getSharedPreferncesInstance().getString(key, null);

			if (TextUtils.isEmpty(prefString))
			{
				return valueIfFails;
			}

			// Accepts true/1/yes and false/0/no, anything else gives the fallback value.
			String lowerCaseString = prefString.toLowerCase();

			// For example, "YES" lowercases to "yes" and gives true, while "2" matches neither set
			// and returns valueIfFails.
			if ( (lowerCaseString.contentEquals("true")) || (lowerCaseString.contentEquals("1")) || (lowerCaseString.contentEquals("yes")))
			{
				return true;
			}
			else if ( (lowerCaseString.contentEquals("false")) || (lowerCaseString.contentEquals("0")) || (lowerCaseString.contentEquals("no")))
			{
				return false;
			}
			else
			{
				return valueIfFails;
			}
		} catch (ClassCastException ignore) {}

		// Reached only after a ClassCastException; any failure here also ends at valueIfFails.
		try
		{
			// It might be boolean.
			return mAppModulesBridge.getSharedPreferncesInstance().getBoolean(key, valueIfFails);
		} catch (Exception ignore) {}

		return valueIfFails;
	}



	public Double sharedPreferenceValuesAsDouble(String key, double valueIfFails)
	{
		// Returns a boxed Double, and valueIfFails is autoboxed on every fallback path.
		if (!modulesBridgeIsAndSharedPreferencesValid()) return valueIfFails;

		try
		{
			// It might be string.
			String prefString = mAppModulesBridge.getSharedPreferncesInstance().getString(key, null);

			if (TextUtils.isEmpty(prefString))
			{
				return valueIfFails;
			}

			double prefDouble;

			try
			{
				// "0.75" gives 0.75, while "abc" throws NumberFormatException and returns the
				// fallback.
				prefDouble = Double.parseDouble(prefString);
			}
			catch (NumberFormatException ignore)
			{
				return valueIfFails;
			}

			return prefDouble;
		} catch (ClassCastException ignore) {}
		catch (NullPointerException ignore) { return valueIfFails; }

		try
		{
			// It might be float.
			float prefFloat = mAppModulesBridge.getSharedPreferncesInstance().getFloat(key, (float)valueIfFails);

			// Going through String.valueOf keeps the float's short decimal form: 0.1f becomes 0.1
			// rather than the 0.10000000149011612 a direct widening would give.
			return Double.parseDouble(String.valueOf(prefFloat));
		} catch (Exception ignore) {}

		return valueIfFails;
	}



	public int sharedPreferenceValuesAsInteger(String key, int valueIfFails)
	{
		if (!modulesBridgeIsAndSharedPreferencesValid()) return valueIfFails;

		try
		{
			// It might be string.
			String prefString = mAppModulesBridge.getSharedPreferncesInstance().getString(key, null);

			if (TextUtils.isEmpty(prefString))
			{
				return valueIfFails;
			}

			int prefInt;

			try
			{
				// "12" gives 12; "1.5" or "12 " throw NumberFormatException and return the
				// fallback.
				prefInt = Integer.parseInt(prefString);
			}
			catch (NumberFormatException ignore)
			{
				return valueIfFails;
			}

			return prefInt;
		} catch (ClassCastException ignore) {}
		catch (NullPointerException ignore) { return valueIfFails; }


		// Reached after a ClassCastException, when the key holds a stored int.
		try
		{
			// It might be int.
			return mAppModulesBridge.getSharedPreferncesInstance().getInt(key, valueIfFails);

		} catch (Exception ignore) {}

		return valueIfFails;
	}



	public String sharedPreferenceValuesAsString(String key, String valueIfFails)
	{
		if (!modulesBridgeIsAndSharedPreferencesValid()) return valueIfFails;

		// There is no second type attempt here, so a non-string stored under the key makes
		// getString throw ClassCastException out to the caller.
		String prefString = mAppModulesBridge.getSharedPreferncesInstance().getString(key, null);

		// A stored empty string counts as missing.
		if (TextUtils.isEmpty(prefString))
		{
			return valueIfFails;
		}

		return prefString;
	}



	public boolean shouldPlayCoinsAnimationOnArcade()
	{
		if(valuesMapIsValid() && mValues.get("should_play_coins_animation_on_arcade") != null)
			try
			{
				return mValues.get("should_play_coins_animation_on_arcade").asBoolean();
			}
			catch (IllegalArgumentException ignore){}

		return sharedPreferenceValuesAsBoolean("should_play_coins_animation_on_arcade", true);
	}



	public boolean shouldShowAnyBannerAdOnAnySpecialLocation()
	{
		// getInstance() returns this same singleton because the private constructor runs only
		// through it. The four placements are checked in order, stopping at the first true.
		return (getInstance().shouldUseAdsOnSpecialLocationsForAdType("MAP", "banner") ||
				getInstance().shouldUseAdsOnSpecialLocationsForAdType("LEVEL_START", "banner") ||
				getInstance().shouldUseAdsOnSpecialLocationsForAdType("LEVEL_CLEAR", "banner") ||
				getInstance().shouldUseAdsOnSpecialLocationsForAdType("LEVEL_FAIL", "banner"));
	}



	public boolean shouldShowAnyVideoWidgetOnAnySpecialLocation()
	{
		// Same order and short-circuiting as the banner check, but for the video widget ad type.
		return (getInstance().shouldUseAdsOnSpecialLocationsForAdType("MAP", "video_widget") ||
				getInstance().shouldUseAdsOnSpecialLocationsForAdType("LEVEL_START", "video_widget") ||
				getInstance().shouldUseAdsOnSpecialLocationsForAdType("LEVEL_CLEAR", "video_widget") ||
				getInstance().shouldUseAdsOnSpecialLocationsForAdType("LEVEL_FAIL", "video_widget"));
	}



	public boolean shouldShowCoinsBarOnArcade()
	{
		if(valuesMapIsValid() && mValues.get("should_show_coins_bar_on_arcade") != null)
			try
			{
				return mValues.get("should_show_coins_bar_on_arcade").asBoolean();
			}
			catch (IllegalArgumentException ignore){}

		return sharedPreferenceValuesAsBoolean("should_show_coins_bar_on_arcade", true);
	}



	public boolean shouldShowCoinsProgressOnGameEndPopUp()
	{
		if(valuesMapIsValid() && (mValues.get("should_show_coins_progress_on_game_end") != null))
			try
			{
				return mValues.get("should_show_coins_progress_on_game_end").asBoolean();
			}
			catch (IllegalArgumentException ignore) {}

		return sharedPreferenceValuesAsBoolean("should_show_coins_progress_on_game_end", true);
	}



	public boolean shouldShowFyberOfferWall()
	{
		// Here the remote value is used only when preferences are also available; otherwise the
		// last line returns the default through the preference helper.
		if(valuesMapIsValid() && modulesBridgeIsAndSharedPreferencesValid())
		{
			if (mValues.get("use_fyber_offer_wall") != null)
			{
				try
				{
					return mValues.get("use_fyber_offer_wall").asBoolean();
				}
				catch (IllegalArgumentException ignore){}
			}
			else
			{
				return sharedPreferenceValuesAsBoolean("use_fyber_offer_wall", RemoteConfigDefaultValues.Ads.USE_FYBER_OFFER_WALL);
			}
		}

		return sharedPreferenceValuesAsBoolean("use_fyber_offer_wall", RemoteConfigDefaultValues.Ads.USE_FYBER_OFFER_WALL);
	}



	public boolean shouldShowOfflineBanners()
	{
		if(valuesMapIsValid() && mValues.get("should_show_offline_banners") != null)
			try
			{
				return mValues.get("should_show_offline_banners").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		// Off by default unless a remote or stored value says otherwise.
		return sharedPreferenceValuesAsBoolean("should_show_offline_banners", false);
	}



	public boolean shouldShowOfflineInterstitial()
	{
		if(valuesMapIsValid() && mValues.get("should_show_offline_interstitials") != null)
			try
			{
				return mValues.get("should_show_offline_interstitials").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return sharedPreferenceValuesAsBoolean("should_show_offline_interstitials", false);
	}



	public boolean shouldShowPreInterstitialLayer()
	{
		if(valuesMapIsValid() && mValues.get("use_pre_interstitial_layer") != null)
			try
			{
				return mValues.get("use_pre_interstitial_layer").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		return sharedPreferenceValuesAsBoolean("use_pre_interstitial_layer", true);
	}



	boolean shouldShowPromotionalDialog(final int campaignId)
	{
		if (modulesBridgeIsAndSharedPreferencesValid())
		{
			final String key = "campaign_id_" + campaignId;

			// Set to true by setShouldShowPromotionalDialog; a campaign never shown reads as
			// false.
			final boolean dialogAlreadyShown = mAppModulesBridge.getSharedPreferncesInstance().getBoolean(key, false);
			final boolean videoAdIsAvailable = mAppModulesBridge.hasVideoAd();
			final boolean campaignIsTheSame = sPromotionalDialogCampaignId == campaignId;

			// All four must hold: the remote switch is on, the campaign has not been shown, a
			// video ad is available, and campaignId equals the parsed id. For example, remote
			// campaign 7 with "campaign_id_7" already true returns false.
			return (sShowPromotionalDialog && (!dialogAlreadyShown) && videoAdIsAvailable && campaignIsTheSame);
		}
		else
		{
			// Without the modules bridge or prefs, only the remote config state is checked.
			return ((sPromotionalDialogCampaignId == campaignId) && sShowPromotionalDialog);
		}
	}



	public boolean shouldUseAdaptiveBanners()
	{
		if(valuesMapIsValid() && mValues.get("use_adaptive_banners") != null)
			try
			{
				return mValues.get("use_adaptive_banners").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		// No preference step; the constant is the only fallback.
		return RemoteConfigDefaultValues.Ads.USE_ADAPTIVE_BANNERS;
	}



	public boolean shouldUseAdsOnSpecialLocationsForAdType(final String placementKey, final String adType)
	{
		String firebaseKey = null;

		// An unknown ad type or placement leaves firebaseKey null.
		if ("banner".contentEquals(adType))
		{
			if (placementKey.contentEquals("MAP")) firebaseKey = "use_special_banners_placements_map";
			else if (placementKey.contentEquals("LEVEL_CLEAR")) firebaseKey = "use_special_banners_placements_level_clear";
			else if (placementKey.contentEquals("LEVEL_START")) firebaseKey = "use_special_banners_placements_level_start";
			else if (placementKey.contentEquals("LEVEL_FAIL")) firebaseKey = "use_special_banners_placements_level_fail";
		}

		if ("video_widget".contentEquals(adType))
		{
			if (placementKey.contentEquals("MAP")) firebaseKey = "use_video_widget_placements_map";
			else if (placementKey.contentEquals("LEVEL_CLEAR")) firebaseKey = "use_video_widget_placements_level_clear";
			else if (placementKey.contentEquals("LEVEL_START")) firebaseKey = "use_video_widget_placements_level_start";
			else if (placementKey.contentEquals("LEVEL_FAIL")) firebaseKey = "use_video_widget_placements_level_fail";
		}

		// With a null or empty key the remote lookup is skipped, and the fallback below gets that
		// same key.
		if (valuesMapIsValid() && (!TextUtils.isEmpty(firebaseKey)))
		{
			final FirebaseRemoteConfigValue firebaseValue = mValues.get(firebaseKey);

			if (firebaseValue != null)
			{
				try
				{
					return firebaseValue.asBoolean();
				}
				catch (IllegalArgumentException ignore)
				{
				}
			}
		}

		// Fall back to the shared prefs value, defaulting to the hard coded value.
		return sharedPreferenceValuesAsBoolean(firebaseKey, RemoteConfigDefaultValues.Ads.shouldUseAdsOnSpecialLocations(placementKey, adType));
	}



	public boolean shouldUseAnyAdsOnAnySpecialLocation()
	{
		// Both results are computed before they are combined, so the video widget checks run even
		// when a banner placement is already on.
		final boolean shouldShowBanner = shouldShowAnyBannerAdOnAnySpecialLocation();
		final boolean shouldShowVideoWidget = shouldShowAnyVideoWidgetOnAnySpecialLocation();

		return shouldShowBanner || shouldShowVideoWidget;
	}



	public boolean shouldUseInterstitialInsteadOfRvWhenNoFill()
	{
		if(valuesMapIsValid() && mValues.get("enable_interstitial_instead_of_rv_with_no_fill") != null)
			try
			{
				return mValues.get("enable_interstitial_instead_of_rv_with_no_fill").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
			}

		// The stored value is used before the constant when the remote value is missing or
		// unreadable.
		return sharedPreferenceValuesAsBoolean("enable_interstitial_instead_of_rv_with_no_fill", RemoteConfigDefaultValues.Ads.ENABLE_INTERSTITIAL_INSTEAD_OF_RV_WITH_NO_FILL);
	}



	public boolean shouldUseInviteFriends()
	{
		// Constant false; no remote or stored value is read.
		return false;
	}



	public boolean shouldValidateDynamicAssets()
	{
		if(valuesMapIsValid() && mValues.get("dynamic_assets_validate_assets") != null)
			try
			{
				return mValues.get("dynamic_assets_validate_assets").asBoolean();
			}
			catch (IllegalArgumentException ignore)
			{
				// This getter prints the conversion failure before falling back.
				ignore.printStackTrace();
			}

		return sharedPreferenceValuesAsBoolean("dynamic_assets_validate_assets", RemoteConfigDefaultValues.Ads.DYNAMIC_ASSETS_VALIDATE_ASSETS);
	}



	/**
	 * Picks the parameter read by getMediatorPriority; None yields a priority of 0 when nothing is
	 * stored for its empty key.
	 */
	public enum Selectors
	{
		Banner,
		Interstitial,
		RewardedVideo,
		None
	}



	/**
	 * These static fields hold defaults until a completed fetch parses the video focused JSON.
	 * Being package-private, other classes in the package read them directly.
	 */
	static int sOOMvideoFocusedTimer = RemoteConfigDefaultValues.Ads.VIDEO_FOCUSED_OOM_TIMER;
	static int sOOMvideoFocusedCap = RemoteConfigDefaultValues.Ads.VIDEO_FOCUSED_OOM_CAP;
	static int sOOMvideoFocusedCool = RemoteConfigDefaultValues.Ads.VIDEO_FOCUSED_OOM_COOL;
	static String popupArray = "2/4/";
	/**
	 * Set on every completed fetch, from "testparam" on success and to the default on failure.
	 */
	static int RCStartPresentMove = RemoteConfigDefaultValues.Ads.PRESENT_START_MOVE;
	static boolean sIsOOMvideoFocusedOn = false;
	/**
	 * Private; only shouldShowPromotionalDialog reads this, and parsePromotionalDialogConfig sets
	 * it.
	 */
	private static int sPromotionalDialogCampaignId = RemoteConfigDefaultValues.Ads.PROMOTIONAL_DIALOG_CAMPAIGN_ID;
	private static boolean sShowPromotionalDialog = false;



	/**
	 * Creates the singleton with this bridge if needed. An existing instance keeps its bridge
	 * unless that bridge is null, so a later, different bridge is ignored, while the first real
	 * bridge also completes an instance made earlier by getInstance().
	 */
	public static RemoteConfigManger getInstance(BridgeInterfaceHeader appModulesBridge)
	{
		if (sInstance == null)
		{
			sInstance = new RemoteConfigManger(appModulesBridge);
		}

		if (mAppModulesBridge == null)
		{
			mAppModulesBridge = appModulesBridge;
		}

		return sInstance;
	}
}
