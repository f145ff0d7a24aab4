/*
 * Tracks which loaded promotional ads one placement may show and picks the next one. appendAd
 * admits an ad into both lists after checking its per-unit view cap against the count saved in
 * SharedPreferences. hasAd applies the session, spacing and fill-rate checks, and showAd draws a
 * ticket-weighted ad from ads_queue, counts the show and persists it. The shows and limits maps,
 * keyed by promoName, are used at every step to decide whether an ad may still appear. ads keeps
 * every admitted ad and refills ads_queue once it runs dry, except for sessional units.
 */
package com.zalvara.crosspromotion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class AdUnitManagement {
    private AdUnit adUnit;
    /**
     * Show count per promoName, seeded from the saved count in appendAd and raised by one in
     * showAd.
     */
    private Map<String, Integer> shows;
    /**
     * Per-unit cap per promoName, taken from max_views; 0 means no cap.
     */
    private Map<String, Integer> limits;
    Context ctx;
    private List<PromotionalAd> ads;
    private List<PromotionalAd> ads_queue;
    /**
     * Millis of the last show, or -1 before any, read by timeCheckPromotional.
     */
    private long last_promotion;
    /**
     * Shows made by this instance, compared with per_session in hasAd.
     */
    private int sessional;

    public AdUnitManagement(Context ctx,AdUnit adUnit)
    {
        this.ctx = ctx;
        this.adUnit = adUnit;
        this.shows = new HashMap<>();
        this.limits = new HashMap<>();
        this.ads = Collections.synchronizedList(new ArrayList<PromotionalAd>());
        this.ads_queue = Collections.synchronizedList(new ArrayList<PromotionalAd>());
        last_promotion = -1;
        sessional = 0;
    }

    /**
     * Returns the ticket-weighted pick, which ticketPicking has already removed from ads, then
     * prunes the rest. An ad is kept while shown + 1 stays within its limit: limit 3 keeps shown 2
     * but drops shown 3. These counts are the ones before showAd records the current pick.
     */
    private PromotionalAd rotatingQueue(List<PromotionalAd> ads,List<PromotionalAd> ads_secodary)
    {
        synchronized (ads) {
            PromotionalAd item = null, ad;
            boolean allowed;

            if (ads.size() > 0)
                item = ticketPicking(ads);


            //remove ads which are exceeding the limits
            ArrayList<PromotionalAd> remove_queue = new ArrayList<>();
            for (int i = 0; i < ads.size(); i++) {
                ad = ads.get(i);
                if (limits.containsKey(ad.promoName) && shows.containsKey(ad.promoName)) {
                    int limit = limits.get(ad.promoName);
                    int shown = shows.get(ad.promoName);
                    allowed = true;
                    if (limit == 0)
                        allowed = true;
                    else if ((shown + 1) > limit)
                        allowed = false;

                    if (!allowed)
                        remove_queue.add(ad);
                }
            }
            for (int i = 0; i < remove_queue.size(); i++) {
                ads.remove(remove_queue.get(i));
            }

            // The primary list is refilled only once pruning has emptied it, and it takes every
            // loaded, still allowed ad from the secondary list, so rotation restarts from the full
            // set.
            if (ads.size() == 0 && ads_secodary != null && ads_secodary.size() > 0) {
                //refill the queue from the secondary list
                synchronized (ads_secodary) {

                for (int i = 0; i < ads_secodary.size(); i++) {
                    ad = ads_secodary.get(i);
                    if (!ad.loaded)
                        continue;
                    if (limits.containsKey(ad.promoName) && shows.containsKey(ad.promoName)) {
                        int limit = limits.get(ad.promoName);
                        int shown = shows.get(ad.promoName);
                        allowed = true;
                        if (limit == 0)
                            allowed = true;
                        else if ((shown + 1) > limit)
                            allowed = false;

                        if (allowed)
                            ads.add(ad);
                    }
                }
                }
            }


            return item;
        }
    }

    /**
     * Weighted draw: each allowed ad adds its tickets to a range and a random index picks one. For
     * example, tickets A=1 and B=3 give a total of 4; winner 0 hits A, and winners 1 to 3 hit B
     * because count reaches 1 after A. Ads missing from limits or shows are never picked, and a
     * total of 0 returns null.
     */
    private PromotionalAd ticketPicking(List<PromotionalAd> ads) {
        synchronized (ads) {
            PromotionalAd item = null, ad;
            List<PromotionalAd> available = new ArrayList<>();

            //find all available ads first
            int tickets = 0;
            boolean allowed;
            for (int i = 0; i < ads.size(); i++) {
                ad = ads.get(i);
                if (!limits.containsKey(ad.promoName) || !shows.containsKey(ad.promoName))
                    continue;

                int limit = limits.get(ad.promoName);
                int shown = shows.get(ad.promoName);
                allowed = true;
                if (limit == 0)
                    allowed = true;
                else if ((shown + 1) > limit)
                    allowed = false;

                if (allowed) {
                    available.add(ad);
                    tickets += ad.tickets;
                }
            }

            int winner = 0;
            if (tickets > 0) {
                winner = new Random().nextInt(tickets);
                int count = 0;
                for (int i = 0; i < available.size(); i++) {
                    ad = available.get(i);
                    if (count <= winner && (count + ad.tickets > winner)) {
                        item = ad;
                        break;
                    }

                    count += ad.tickets;
                }
            }

            // The winner leaves the list, so it cannot be drawn again until a refill.
            if (item != null)
                ads.remove(item);

            return item;
        }
    }

    /**
     * True when nothing has been shown yet or no spacing is set. Otherwise it compares elapsed
     * seconds: timestamp 30 with 12,000 ms elapsed gives 12.0, so the result is false.
     */
    private boolean timeCheckPromotional()
    {
        if(last_promotion == -1)
            return true;

        if(adUnit.timestamp <= 0)
            return true; //timestamp was not set

        double diff = (System.currentTimeMillis()-last_promotion)/(float)1000;
        return diff >= adUnit.timestamp;
    }

    public boolean appendAd(PromotionalAd ad)
    {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("bitgacp", Context.MODE_PRIVATE);
        // The saved-count key joins promoName and unit name, so promoName p and unit u give p_u;
        // showAd writes the same key.
        int shown = sharedPreferences.getInt(String.format("%s_%s",ad.promoName, getName()), 0);

        // The ad stays out if it has no max_views entry for this unit, if the limit is negative,
        // or if a positive limit has already been reached. A limit of 0 admits it with no cap.
        if(!ad.max_views.containsKey(getName()))
            return false;
        int limit = ad.max_views.get(getName());
        if(limit < 0)
            return false; //not allowed
        if(limit > 0 && shown >= limit)
            return false; //limit exceeded

        if(adUnit.type.equals("button") && (ad.button_image == null || ad.button.isEmpty()))
            return false; //button was not loaded

        // Each list is locked on its own, matching the synchronized blocks in rotatingQueue and
        // ticketPicking.
        synchronized (ads) {
            ads.add(ad);
        }
        synchronized (ads_queue) {
            ads_queue.add(ad);
        }

        // Seeding shows and limits here lets rotatingQueue and ticketPicking consider this ad; an
        // ad without both entries is never picked.
        shows.put(ad.promoName,shown);

        limits.put(ad.promoName,limit);

        return true;
    }

    public String getName() {
        return adUnit.name;
    }

    public String getType() {
        return adUnit.type;
    }

    public boolean hasAd()
    {
        // A negative per_session disables the cap, while 0, the AdUnit default, makes this return
        // false from the start.
        if (( adUnit.per_session >= 0 )&& (sessional >= adUnit.per_session))
            return false;

        if(!timeCheckPromotional())
            return false;

        if (adUnit.fill_rate < 100) {
            // The roll spans 1 to 100, so a fill_rate of 30 passes 30 of 100 rolls.
            if (new Random().nextInt(100) + 1 > adUnit.fill_rate)
                return false;
        }

        // Each call rolls fill_rate anew, so two calls in a row can disagree; the result is also
        // false while CrossPromotion.isCPOpened is set.
        synchronized (ads_queue) {
            return ads_queue.size() > 0 && !CrossPromotion.isCPOpened;
        }
    }

    public PromotionalAd showAd(Activity activity)
    {
        PromotionalAd ad;
        // Sessional units draw from ads_queue with no refill, so each queued entry is shown once
        // until appendAd adds it again; other units refill from ads.
        if(adUnit.type.equals("sessional"))
            ad = rotatingQueue(ads_queue,null);
        else
            ad = rotatingQueue(ads_queue,ads);

        if(ad != null) {
            sessional++;
            last_promotion = System.currentTimeMillis();
            // The session count, time stamp and show count change only when an ad was actually
            // picked.
            Integer timesShown = shows.get(ad.promoName);
            shows.put(ad.promoName,timesShown+1);
            int limit = limits.get(ad.promoName);
            // Only capped ads save their count, through a synchronous commit, so the cap holds
            // across launches; uncapped ads are counted only in memory.
            if(limit != 0)
            {
                SharedPreferences sharedPreferences = ctx.getSharedPreferences("bitgacp", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(String.format("%s_%s",ad.promoName, getName()),
                        timesShown+1);
                editor.commit();
            }
        }

        // The ad is returned even without an activity, so the caller can display it itself.
        if(activity != null && ad != null)
            CrossPromotion.getInstance().showCP(ad,getName(),activity);

        return ad;
    }
}
