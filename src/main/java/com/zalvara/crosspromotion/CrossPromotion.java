/*
 * Fetches cross-promotion settings from a server, keeps the ad units and promotional ads it
 * returns, and shows a chosen ad as a popup over an activity. initCrossPromotion must run first:
 * it creates the shared instance with the activity as context, stores that activity statically,
 * then calls load and starts a Firebase Remote Config fetch. load posts device and app details
 * with Volley; the response handler fills the synchronized adUnits map and all_ads list and starts
 * image downloads for each ad. onResume asks the "paused" unit for an ad, and showCP builds the
 * popup, sends show and click analytics, and on dismissal reports to a native callback. Static
 * flags link popup, store launch and resume handling.
 */
package com.zalvara.crosspromotion;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import androidx.collection.LruCache;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all state for one process; callers reach it through getInstance rather than constructing
 * it.
 */
public class CrossPromotion
{
	/**
	 * Created by the first getInstance call; that call's context is kept for the life of the
	 * process.
	 */
	private static CrossPromotion mInstance;
	/**
	 * Base URL for analytics GET requests; the system property, when set, replaces the default. It
	 * is read each time a request URL is built, so a change before load or sendAnalytics takes
	 * effect.
	 */
	public static String ANALYTICS_URL = System.getProperty("crosspromo.analytics.url", "https://crosspromo.example/a");
	public static String CROSS_PROMOTION_URL = System.getProperty("crosspromo.url", "https://crosspromo.example/b");
	/**
	 * Context from the first getInstance call; used for preferences, package info, the disk cache
	 * directory and starting store activities.
	 */
	private Context mCtx;
	private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
	
	/**
	 * Set to true once a server response has been handled, even when every section of it failed to
	 * parse; it stays false if the request fails.
	 */
	private boolean loaded;
	private List<PromotionalAd> all_ads;
	private VersionUpdateData versionUpdateData;
	/**
	 * Ad unit managers keyed by unit name. A name is added only once, so the first definition seen
	 * for it is kept.
	 */
	private Map<String, AdUnitManagement> adUnits;
	private boolean promotionalAdsEnabled;
	private String uid;
	private String pack;
	/**
	 * Launch counter read from preferences and incremented by each load; it is sent with every
	 * request and gates units by their starting session.
	 */
	private int session;
	
	/**
	 * Popup built by the most recent showCP; onPause dismisses it while it is showing.
	 */
	private PopupWindow window;
	/**
	 * Activity stored by initCrossPromotion; load reads its ANDROID_ID and onResume shows ads on
	 * it, so it must be set before either runs.
	 */
	private static Activity _activity;

		/**
		 * Carousel inactive time, starting at the default; replaced only by a non-zero remote
		 * config value.
		 */
		private long mCpCarouseleInterval = DEFAULT_CP_CAROUSLE_INACTIVE;
		private static final long DEFAULT_CP_CAROUSLE_INACTIVE = 60;
	public boolean getPromotionalAdsEnabled() { return promotionalAdsEnabled; }
	
	/**
	 * Set when a popup or store link is opened, so the next onResume shows nothing and clears it
	 * instead of stacking a new ad over the user's return.
	 */
	private static boolean nativeLinkOpen;
	public static void nativeOpened() { nativeLinkOpen = true; }

	/**
	 * Whether the user tapped the ad image; passed to the native callback when the popup is
	 * dismissed, then reset.
	 */
	private static boolean cpClicked = false;
	public static void SetCPClicked() {
		cpClicked = true;
	}

		/**
		 * True while a non-button ad popup is up; showCP refuses to open another until
		 * adDissmissed clears it.
		 */
		public static boolean isCPOpened = false;
		/**
		 * Refreshed from default preferences on every dismissal and decides whether the native
		 * callback runs.
		 */
		public static boolean cpEventActive;

		/**
		 * Implemented in native code through JNI; receives whether the ad was clicked and, from
		 * this class, always an empty string.
		 */
		native public static void callBackReturnedCPEvent(boolean isIntall , String prams);

		/**
		 * The image cache keeps up to 20 bitmaps keyed by URL; sizeOf is not overridden, so
		 * LruCache counts entries, not bytes.
		 */
		private CrossPromotion(Context context)
	{
		mCtx = context;
		mRequestQueue = getRequestQueue();

		mImageLoader = new ImageLoader(mRequestQueue,
				new ImageLoader.ImageCache() {
					private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

					@Override
					public Bitmap getBitmap(String url) {
						return cache.get(url);
					}

					@Override
					public void putBitmap(String url, Bitmap bitmap) {
						cache.put(url, bitmap);
					}
				});
		
		loaded = false;
		all_ads = Collections.synchronizedList(new ArrayList<PromotionalAd>());
		versionUpdateData = new VersionUpdateData();
		adUnits = Collections.synchronizedMap(new HashMap<String, AdUnitManagement>());
		promotionalAdsEnabled = true;
		uid = null;
		pack = null;
	}

	/**
	 * Created lazily on first use with a 10 MiB disk cache in the app cache directory; start()
	 * launches the worker threads, without which queued requests would never run.
	 */
	public RequestQueue getRequestQueue()
	{
		if (mRequestQueue == null)
		{
			DiskBasedCache cache = new DiskBasedCache(mCtx.getCacheDir(), 10 * 1024 * 1024);

			BasicNetwork network = new BasicNetwork(new HurlStack());

			mRequestQueue = new RequestQueue(cache, network);
			mRequestQueue.start();
		}
		
		return mRequestQueue;
	}

    /**
     * Returns an instance of the manager.
     * @return the singleton CrossPromotion instance
     */
	public static synchronized CrossPromotion getInstance()
	{
		// Passes a null context; if no instance exists yet, one is built with a null context, so a
		// call with a real context has to come first.
		return CrossPromotion.getInstance(null);
	}

	/**
	 * The fetch timeout and the minimum interval are both in seconds, so a cached config is reused
	 * for up to 12 hours. On success a value of 0, or any read error, falls back to the default of
	 * 60; a failed fetch also restores the default.
	 */
	private void fetchFireBaseRemoteConfigForCpCarousel() {

			final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

			FirebaseRemoteConfigSettings.Builder configBuilder = new FirebaseRemoteConfigSettings.Builder();
			configBuilder.setFetchTimeoutInSeconds(10000);
			configBuilder.setMinimumFetchIntervalInSeconds(43200);
			firebaseRemoteConfig.setConfigSettingsAsync(configBuilder.build());
			HashMap<String, Object> defaultConfig = new HashMap<>();
			// Registered as a default so getLong yields 60 when the server config has no such key.
			defaultConfig.put("Cp_Carousele", DEFAULT_CP_CAROUSLE_INACTIVE);
				firebaseRemoteConfig.setDefaultsAsync(defaultConfig);
				firebaseRemoteConfig.fetchAndActivate().addOnSuccessListener(new OnSuccessListener<Boolean>() {
					@Override
					public void onSuccess(Boolean aBoolean) {
						try{
										final long cpServetTimeOut = firebaseRemoteConfig.getLong("Cp_Carousele");
										if(0 != cpServetTimeOut ){
												mCpCarouseleInterval = cpServetTimeOut;
										}
										else{
												mCpCarouseleInterval = DEFAULT_CP_CAROUSLE_INACTIVE;
										}
							}
						catch (Exception e){
								mCpCarouseleInterval = DEFAULT_CP_CAROUSLE_INACTIVE;
							}
						Logger.logMsg(getCurrRunningActivity(), "Carousel" , "FireBase fetch carousel inactive time = " + mCpCarouseleInterval);
							}
				}).addOnFailureListener(new OnFailureListener(){
					@Override
					public void onFailure(Exception e)
					{
						mCpCarouseleInterval = DEFAULT_CP_CAROUSLE_INACTIVE;
						Logger.logMsg(getCurrRunningActivity(), "Carousel" , "FireBase fetch carousel inactive time = " + mCpCarouseleInterval);

							}
				});

		}
    /**
     * Steps run in this order because load dereferences _activity; the context given to the first
     * getInstance call is the one kept.
     */
    public static void initCrossPromotion(Activity activity)
    {
        CrossPromotion.getInstance(activity);
		CrossPromotion._activity = activity;
        CrossPromotion.getInstance().load();
			  CrossPromotion.getInstance().fetchFireBaseRemoteConfigForCpCarousel();

    }
	/**
	 * Returns the live synchronized list, not a copy, so callers that iterate it should
	 * synchronize on it as extraDelay and adByName do.
	 */
	public static List<PromotionalAd> getAllAds() {
		return CrossPromotion.getInstance().all_ads;
	}
	public Activity getCurrRunningActivity() {
		return _activity;
	}

	/**
	 * Encodes as PNG, for which the quality argument of 100 has no effect because PNG is lossless.
	 */
	public static byte[] BitmapToByteArray(Bitmap image)
	{

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

    /**
     * Returns an instance of the manager.
     * @param activity activity but application might turn into memory leak
     * 
     * @return the singleton CrossPromotion instance
     */
	public static synchronized CrossPromotion getInstance(Context activity)
	{
		// Only the first call builds the instance; contexts passed later are ignored.
		if (mInstance == null)
		{
			mInstance = new CrossPromotion(activity);
		}
		
		return mInstance;
	}
	
	/**
	 * Sleeps the calling thread for two seconds when at least one ad is not yet loaded, for
	 * example three ads with one still false. It returns at once when all are loaded or the list
	 * is empty. The sleep happens while holding the all_ads lock, so the response handler's add
	 * and adByName wait for it.
	 */
	public void extraDelay()
	{
		synchronized (all_ads)
		{
			boolean loaded = true;
			for (int i = 0; i < all_ads.size(); ++i)
			{
				loaded &= all_ads.get(i).loaded;
			}
			
			if (loaded) return;
			
			if (all_ads.size() > 0)
			{
				try
				{
					Thread.currentThread().sleep(2000);
				} 
				catch (InterruptedException e)
				{
				}
			}
		}
	}

     /**
     * Turns on Java logging for easier debugging.
     */
    public void setJavaLoggingEnabled() {
        Logger.setLoggingEnabled(mCtx);
    }
    
	/**
	 * Sends two requests: a JSON POST of device and app details to CROSS_PROMOTION_URL, whose
	 * response fills the units, the version data and the ads, and an "lg" analytics GET. Both are
	 * queued only when the JSON body could be built.
	 */
	public void load()
    {
    	RequestQueue queue = getRequestQueue();
    	
        uid = Settings.Secure.getString(_activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

		Log.i("CROSS PROMOTION", "CROSS PROMOTION Test Device Id:  " + uid);
		
        String model = android.os.Build.MODEL;
        String desc_url = CROSS_PROMOTION_URL;
        pack = mCtx.getApplicationContext().getPackageName();
        // Sent as the build when the package info lookup fails.
        String vString = "x";
        try
        {
        	PackageInfo pInfo = mCtx.getPackageManager().getPackageInfo(pack,0);
        	vString = String.valueOf(pInfo.versionCode);
        }
        catch (PackageManager.NameNotFoundException e) 
        {
			e.printStackTrace();
		}
        
        // group is drawn once from 0 to 99 and written back, so it stays fixed across launches;
        // session goes 0 to 1 on the first load and rises by one on each later load.
        SharedPreferences prefs = mCtx.getSharedPreferences("bitgacp", Context.MODE_PRIVATE);
        session = prefs.getInt("cp_session", 0);
        int group = prefs.getInt("cp_group", (new Random().nextInt(100)));
        
        session++;
        
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("cp_session", session);
        editor.putInt("cp_group", group);
        // commit writes synchronously, so the new session count is stored before any request uses
        // it.
        editor.commit();
        
        String country = "";
		try
		{
			// Yields a fragment such as ,"country":"USA" with its leading comma, so it fits
			// between group and session; it stays empty when the locale has no three-letter code.
			country = String.format(Locale.US, ",\"country\":\"%s\"", Locale.getDefault().getISO3Country());
		} catch (MissingResourceException e) {}
		
        int sdk_version = android.os.Build.VERSION.SDK_INT;
        JSONObject jsonObject = null;
        try
        {
        	// Values are inserted raw between quotes, so one containing a double quote makes the
        	// text invalid; the JSONException leaves jsonObject null and load returns without
        	// sending anything.
        	jsonObject = new JSONObject(String.format(Locale.US, "{\"platform\":\"%s\",\"uuid\":\"%s\",\"game\":\"%s\",\"model\":\"%s\",\"version\":\"%d\",\"build\":\"%s\",\"group\":\"%d\"%s,\"session\":\"%d\"}", 
                    "android", uid, pack, model, sdk_version, vString, group, country, session));
        }
        catch (JSONException e)
        {
			e.printStackTrace();
		}
        
        if (jsonObject == null) return;
        
        // Volley sends a JsonObjectRequest with a body as a POST, and its listeners run on the
        // main thread. The handler parses "u", "v" and "a" in separate try blocks, so a missing or
        // broken section does not stop the others.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(desc_url, jsonObject,
        		new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jObj) 
            {
            	try 
            	{
            		JSONArray unitArray = jObj.getJSONArray("u");
            		for (int i = 0; i < unitArray.length(); ++i)
            		{
            			try 
                    	{
							// Each entry has its own try, so one malformed entry is skipped and
							// the rest are still read.
							JSONObject unitObject = unitArray.getJSONObject(i);
							AdUnit adUnit = new AdUnit();
                            if (unitObject.has("n")) {
								adUnit.name = unitObject.getString("n");
							}
                            if (unitObject.has("t")) {
								adUnit.type = unitObject.getString("t");
							}
                            if (unitObject.has("f")) {
								adUnit.fill_rate = unitObject.getInt("f");
							}
                            if (unitObject.has("s")) {
								adUnit.from_session = unitObject.getInt("s");
							}
                            if (unitObject.has("p")) {
								adUnit.per_session = unitObject.getInt("p");
							}
                            if (unitObject.has("m")) {
								adUnit.timestamp = unitObject.getInt("m");
							}
                            
                            // Entries without both a name and a type are dropped.
                            if (adUnit.name == null || adUnit.type == null)
								continue;

							// Units start only from their given session: with s=3 a unit is
							// skipped on the first and second loads and registered on the third.
							if (session >= adUnit.from_session)
							{
								synchronized (adUnits)
								{
									if (!adUnits.containsKey(adUnit.name))
									{
										adUnits.put(adUnit.name, new AdUnitManagement(mCtx, adUnit));
									}
								}
							}
							Logger.logMsg(mCtx, "CP_Ad", "Loaded ad configurations " + adUnit.toString());
						} 
                    	catch (JSONException e) {}
            		}
            	} 
            	catch (JSONException e)
            	{
            		e.printStackTrace();
            	}
            	
            	try 
            	{
            		// The update is marked loaded only when both text and link are present; force
            		// is false when absent.
            		JSONObject versionObject = jObj.getJSONObject("v");
            		String link = null;
            		String description = null;
            		boolean force = false;
                    if (versionObject.has("l")) {
						link = versionObject.getString("l");
					}
                    if (versionObject.has("t")) {
						description = versionObject.getString("t");
					}
                    if (versionObject.has("f")) {
						force = versionObject.getBoolean("f");
					}
					
					// loaded is never set back to false here, so an update seen once stays
					// available.
					synchronized (versionUpdateData)
					{
						versionUpdateData.description = description;
						versionUpdateData.link = link;
						versionUpdateData.force = force;
						if (description != null && link != null)
						{
							versionUpdateData.loaded = true;
						}
					}
				} 
            	catch (JSONException e) 
            	{
					e.printStackTrace();
				}
            	
            	try 
            	{
            		JSONArray adArray = jObj.getJSONArray("a");
            		for (int i = 0; i < adArray.length(); ++i)
            		{
            			try 
                    	{
							// Name, store id and image URL are required; link and button are
							// optional, and an absent link leaves the PromotionalAd default in
							// place.
							JSONObject adObject = adArray.getJSONObject(i);
                            String promoName = null;
                            String link = null;
                            String ad = null;
                            String button = null;
                            String store_id = null;
                            if (adObject.has("n")) {
								promoName = adObject.getString("n");
							}
                            if (adObject.has("l")) {
								link = adObject.getString("l");
							}
                            if (adObject.has("i")) {
								ad = adObject.getString("i");
							}
                            if (adObject.has("b")) {
								button = adObject.getString("b");
							}
                            if (adObject.has("p")) {
								store_id = adObject.getString("p");
							}
                            
                            if (promoName == null || store_id == null || ad == null)
								continue;
							
							PromotionalAd ad_obj = new PromotionalAd();
							ad_obj.ad = ad;
							ad_obj.promoName = promoName;
							ad_obj.button = button;
							if (link != null)
							{
								ad_obj.link = link;
							}
							ad_obj.store_id = store_id;
							ad_obj.loaded = false;

                            if (adObject.has("t")) {
								ad_obj.tickets = adObject.getInt("t");
							}

                            if (adObject.has("m")) 
                            {
    							// Keys already in max_views keep their value, and entries whose
    							// value is not an integer are skipped.
    							JSONObject maxViewsObject = adObject.getJSONObject("m");
                                for (Iterator<String> it = maxViewsObject.keys(); it.hasNext();)
                                {
                                    String key = it.next();
                                    if (ad_obj.max_views.containsKey(key)) continue;
                                    
                                    try {
                                    	int v = maxViewsObject.getInt(key);
                                    	ad_obj.max_views.put(key, v);
									} catch (JSONException e) {}
                                }
							}
                            
                            Logger.logMsg(mCtx, "CP_Ad", "Loaded ad " + ad_obj.toString());
                            synchronized (all_ads)
							{
								// Appended with no check for an existing ad of the same name, so
								// each load adds its ads again.
								all_ads.add(ad_obj);
							}
						}
                    	catch (JSONException e) {}
            		}
            	} 
            	catch (JSONException e)
            	{
            		e.printStackTrace();
            	}
            	
            	loaded = true;
            	
            	// Requests images for every ad in the list, including ads added by earlier loads;
            	// the true flag marks the main image and false the button. Volley's ImageLoader
            	// must be called on the main thread, where this listener runs.
            	for (int i = 0; i < all_ads.size(); ++i)
            	{
            		PromotionalAd ad_obj = all_ads.get(i);

            		if (ad_obj.ad != null)
            		{
                		mImageLoader.get(ad_obj.ad , new PromotionalAdButtonFetch(ad_obj, true, mCtx, adUnits));
            		}
            		if (ad_obj.button != null)
            		{
                		mImageLoader.get(ad_obj.button , new PromotionalAdButtonFetch(ad_obj, false, mCtx, adUnits));
            		}
            		
            	}
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) 
            {
				// Only logged; there is no retry, and loaded stays false.
				Logger.logMsg(mCtx, "CP_Ad", "onErrorResponse failed to get cp from server , error : " + error.getMessage());
			}
        });
    	queue.add(jsObjRequest);
    	
    	// Launch analytics event carrying package, device id and session; its response body is
    	// ignored.
    	String l_url = String.format(Locale.US, "%s/%s?p=%s&u=%s&s=%d", ANALYTICS_URL, "lg", pack, uid, session);
		StringRequest request = new StringRequest(Request.Method.GET, l_url, new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) 
			{
				Logger.logMsg(mCtx, "CP_Ad", "onErrorResponse on cp analytics event : " + error.getMessage());
			}
		});
		
		queue.add(request);
    }

	/**
	 * Returns null until a response has supplied both the update text and its link.
	 */
	public VersionUpdateData getVersionUpdateData()
	{
		synchronized (versionUpdateData)
		{
			if (versionUpdateData.loaded) return versionUpdateData;
		}
		return null;
	}

	public long getCpCArouselInactiveTime() {
		return mCpCarouseleInterval;
	}
	/**
	 * If a store link or popup was opened since the last resume, nothing is shown this time and
	 * the flag is cleared. With showCP_ad false the "paused" unit is still asked, but with a null
	 * activity.
	 */
	public PromotionalAd onResume(boolean showCP_ad)
	{
		PromotionalAd ad = null;
		if (!nativeLinkOpen)
		{
	        ad = getInstance().onResume(showCP_ad ? _activity : null);
		}
		nativeLinkOpen = false;
		return ad;
	}
	
	/**
	 * Returns null when promotions are disabled or the "paused" unit is unknown or has no ad to
	 * show.
	 */
	private PromotionalAd onResume(Activity activity)
	{
		if (!promotionalAdsEnabled) return null;

		if (!hasAdForUnit("paused"))
		{
			return null;
		}
		
		return adForUnit("paused", activity);
	}
	
	/**
	 * The native callback runs before cpClicked is reset, so it still sees whether this popup's
	 * image was tapped.
	 */
	public void adDissmissed()
	{
		isCPOpened = false;
		Logger.logMsg(mCtx, "CP_Ad", "cp ad Dissmissed ");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mCtx);

		if(null!=prefs)
			cpEventActive = prefs.getBoolean("cp installed event active", false);
		if(cpEventActive)
			callBackReturnedCPEvent(cpClicked , "");

		cpClicked = false;
	}
	public static void onPause()
	{
		// dismiss also runs the popup's dismiss listener, so adDissmissed fires here too.
		if((getInstance().window != null) && (getInstance().window.isShowing()))
		{
			// Also while the activity is finishing, so the popup's window does not outlive it.
			getInstance().window.dismiss();
		}

	}
	/**
	 * Null for an unknown unit; otherwise the unit manager picks and shows the ad while the map is
	 * locked.
	 */
	public PromotionalAd adForUnit(String unit, Activity activity)
	{


		synchronized (adUnits)
		{
			if (!adUnits.containsKey(unit)) return null;
			
			return adUnits.get(unit).showAd(activity);
		}			
	}
	
	/**
	 * False for an unknown unit; otherwise the unit manager's answer, logged before it is
	 * returned.
	 */
	public boolean hasAdForUnit(String unit)
	{
		synchronized (adUnits)
		{
			if (!adUnits.containsKey(unit))
			{
				Logger.logMsg(mCtx, "CP_Ad", "No CP ad for unit " + unit);
				return false;
			}
			
			AdUnitManagement adUnitManagement = adUnits.get(unit);
			if (adUnitManagement.hasAd())
			{
				Logger.logMsg(mCtx, "CP_Ad", "There is a CP ad for unit " + unit);
			}
			else
			{
				Logger.logMsg(mCtx, "CP_Ad", "No CP ad for unit " + unit);
			}

			return adUnitManagement.hasAd();
		}
			
	}

    
    public void setPromotionalAdsEnabled(boolean enabled)
    {
    	promotionalAdsEnabled = enabled;
    }
	
	/**
	 * Ignored for unknown units; otherwise sends a "sh" event, and any unit whose type is not
	 * "button" marks the popup as open.
	 */
	public void adShown(PromotionalAd ad, String unit)
	{

		if (!adUnits.containsKey(unit))
		{
			return;
		}
		
		sendAnalytics("sh", ad, unit);
		
		if (!adUnits.get(unit).getType().equals("button"))
			isCPOpened = true;
	}
	
	/**
	 * Sends a "tr" event for known units only.
	 */
	public void adClicked(PromotionalAd ad, String unit)
	{
		if (!adUnits.containsKey(unit)) return;
		
		sendAnalytics("tr", ad, unit);
	}
	
	public void nativeOpen(PromotionalAd ad, String unit)
	{

		String market_link = null;
		if (ad.store_id == null) return;
		
		if (ad.link == null) market_link = String.format(Locale.US, "market://details?id=%s", ad.store_id);
		else market_link = ad.link;
		
		nativeOpened();
		if (market_link.startsWith("market://"))
		{
			try
			{
				Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(market_link));
				mCtx.startActivity(marketIntent);
			}
			catch (ActivityNotFoundException e)
			{
				// No app handles market links, so the same listing is opened as a web page
				// instead.
				Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + ad.store_id));
				mCtx.startActivity(marketIntent);
			}
		}
		else
		{
			try
			{
				Intent launchIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(market_link));
				mCtx.startActivity(launchIntent);
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
			}
			catch (ActivityNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		
		// Counted as a click even when the non-market link failed to open.
		adClicked(ad, unit);

		Logger.logMsg(mCtx, "CP_Ad", "Cp ad opened. ad is " + ad.toString());
	}
	
	public void sendAnalytics(String event, PromotionalAd ad, String unit)
	{
		
		// Builds a URL such as ANALYTICS_URL/sh?c=name&p=store&t=unit&u=id&g=package&s=2; only the
		// ad name, store id and unit are URL-encoded.
		String l_url = String.format(Locale.US, "%s/%s?c=%s&p=%s&t=%s&u=%s&g=%s&s=%d", ANALYTICS_URL, event, Uri.encode(ad.promoName), Uri.encode(ad.store_id), Uri.encode(unit), uid, pack, session);
		StringRequest request = new StringRequest(Request.Method.GET, l_url, new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) 
			{
				Logger.logMsg(mCtx, "CP_Ad", "onErrorResponse on cp analytics event : " + error.getMessage());
			}

		});
		mRequestQueue.add(request);
		
	}
	
	/**
	 * The click is recorded first; the popup opens only when an activity is given.
	 */
	public void showButtonAd(final PromotionalAd ad, String unit_name, Activity activity)
	{
		if (ad != null) adClicked(ad, unit_name);
		
		if (activity != null) showCP(ad, unit_name, activity);
	}
	
	public void showCP(final PromotionalAd ad, final String unit_name, final Activity activity)
	{
		if (ad == null )
		{
			return;
		}
		// Only one popup at a time; a second call while one is up does nothing.
		if (isCPOpened)
		{
			Logger.logMsg(mCtx, "CP_Ad", "Can't Show cp ad becuase isCPOpened = true ");
			return;
		}
		
		Logger.logMsg(mCtx, "CP_Ad", "Showing cp ad " + ad.toString());

		// Set before the UI work is posted, so a resume that races the popup shows nothing.
		nativeOpened();
		activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				
				// The image needs this id so the close button can be aligned to its top-right
				// corner.
				final int imageId = R.id.imageButton1;

				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				final ViewGroup content = activity.findViewById(android.R.id.content);
				float max_width = content.getWidth() * 0.84F;
				// The image may use 84% of the content width and its height minus 150 px. Content
				// 1000x1800 and an image 500x1000 give max 840x1650 and scale min(1.68, 1.65) =
				// 1.65, so the image is drawn at 825x1650. ad_image must already be decoded.
				float max_height = content.getHeight() - 150;
				
				float scale = Math.min(max_width / ad.ad_image.getWidth(), max_height / ad.ad_image.getHeight());

				final RelativeLayout layout = new RelativeLayout(activity);
				window = new PopupWindow(activity);
				
				final ImageView im = new ImageView(activity);
				im.setTag(ad);
				im.setId(imageId);
				im.setImageBitmap(ad.ad_image);
				im.setBackgroundColor(Color.TRANSPARENT);
				im.setScaleType(ImageView.ScaleType.FIT_XY);
				
				final ImageView close = new ImageView(activity);
				close.setImageResource(R.drawable.cross_frame_x);
				close.setBackgroundColor(Color.TRANSPARENT);
				BitmapFactory.Options dimensions = new BitmapFactory.Options();
				dimensions.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(activity.getResources(), R.drawable.cross_frame_x, dimensions);

				close.setScaleType(ImageView.ScaleType.FIT_XY);
				RelativeLayout.LayoutParams aParams = new RelativeLayout.LayoutParams((int)(ad.ad_image.getWidth() * scale), (int)(ad.ad_image.getHeight() * scale));
				RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				
				aParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				aParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layout.addView(im, aParams);

				cParams.addRule(RelativeLayout.ALIGN_TOP, imageId);
				cParams.addRule(RelativeLayout.ALIGN_RIGHT, imageId);
				cParams.setMargins(0, 0, 0, 0);
				layout.addView(close, cParams);
				
				window.setOutsideTouchable(true);
				window.setFocusable(true);
				// Returning false lets every touch reach normal handling, so the listeners below
				// still get it.
				window.setTouchInterceptor(new View.OnTouchListener() {
				  @Override
				  public boolean onTouch(View v, MotionEvent event) {


				    return false;
				  }
				});

				// Dims the screen behind the ad; the layout's negative padding cancels any
				// background padding so it fills the window.
				window.setBackgroundDrawable(new ColorDrawable(Color.argb(80, 0, 0, 0)));
				Rect padding = new Rect();
				window.getBackground().getPadding(padding);
				layout.setPadding(-padding.left, -padding.top, -padding.right, -padding.bottom);
				window.setContentView(layout);
				window.setWindowLayoutMode(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				
				// Any dismissal, whether by the close button, the image, a tap outside or onPause,
				// ends in adDissmissed.
				window.setOnDismissListener(new  PopupWindow.OnDismissListener()
				{
					public void onDismiss()
					{
						adDissmissed();
					}
				});
				
				if (content != null)
				try
				{
					window.showAtLocation(content, android.view.Gravity.BOTTOM, 0, 0);
					layout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.popup_show));
			
			
					nativeOpened();
					adShown(ad, unit_name);
					// Click handlers are attached only after 500 ms, so taps during the opening
					// animation do nothing. The Handler is bound to the UI thread this runs on.
					Handler h = new Handler(); 
			        h.postDelayed(new Runnable()
			        {
			            @Override
			            public void run()
			            {
							// The close button plays the hide animation and dismisses on the next
							// pass of the UI loop, reporting no click.
							close.setOnClickListener(new View.OnClickListener() {
							    @Override
							    public void onClick(View v)
							    {
									Animation a = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.popup_hide);
									a.setAnimationListener(new Animation.AnimationListener()
									{
										@Override
										public void onAnimationEnd(Animation animation)
										{
											Handler h = new Handler(); 
											h.post(new Runnable()
											{
												@Override
												public void run() {
													cpClicked = false;
													window.dismiss();
												}
											});
										}

										@Override
										public void onAnimationRepeat(Animation animation) {}

										@Override
										public void onAnimationStart(Animation animation) {}
									});
									
									layout.startAnimation(a);
							    }
							});

							
							// cpClicked is set before dismiss because the dismiss listener passes
							// it to the native callback.
							im.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									nativeOpen((PromotionalAd)v.getTag(), unit_name);
									cpClicked = true;
									window.dismiss();
								}
							});

							// Taps on the dimmed area outside the image close the popup the same
							// way as the close button.
							layout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Animation a = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.popup_hide);
									a.setAnimationListener(new Animation.AnimationListener()
									{
										@Override
										public void onAnimationEnd(Animation animation)
										{
											Handler h = new Handler();
											h.post(new Runnable()
											{
												@Override
												public void run() {
													// A tap outside the image is no click and reports
													// false to the callback.
													cpClicked = false;
													window.dismiss();
												}
											});
										}

										@Override
										public void onAnimationRepeat(Animation animation) {}

										@Override
										public void onAnimationStart(Animation animation) {}
									});

									layout.startAnimation(a);


								}
							});

			            }
			        }, 500);
				}
				catch (Exception e)
				{
					// Not shown: the next resume may show its ad again
					nativeLinkOpen = false;
					Logger.logMsg(mCtx, "CP_Ad", "Cp ad could not be shown " + e);
				}
				

			}
			
		});
	}
	
	/**
	 * Returns the first loaded ad with that name, or null; ads still waiting for images are not
	 * matched.
	 */
	public PromotionalAd adByName(String name)
	{
		synchronized (all_ads)
		{
			for (int i = 0; i < all_ads.size(); ++i)
			{
				PromotionalAd ad = all_ads.get(i);
				if (ad.loaded && ad.promoName.equals(name))
				{
					return ad;
				}
			}
		}
		
		return null;
	}
}
