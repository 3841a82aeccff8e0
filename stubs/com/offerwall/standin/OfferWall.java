/*
 * Stand-in for the offer-wall ad SDKs named by WallEnum (not served by any registry). The app
 * hands the user id to the wall the user picked; the real SDK would show its offers and credit the
 * user through its server. This stand-in records each request and shows no offers.
 */
package com.offerwall.standin;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class OfferWall {
    /** Each request as "WALL:userId", in order. */
    public static final List<String> requests = new ArrayList<>();

    public static void show(Activity activity, String wall, String userId) {
        requests.add(wall + ":" + userId);
        Log.i("OfferWall", "offer wall " + wall + " for user " + userId + ": no offers");
    }
}
