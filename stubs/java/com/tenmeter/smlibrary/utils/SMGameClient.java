package com.tenmeter.smlibrary.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.tenmeter.smlibrary.entity.SMGameListBannerParent;
import com.tenmeter.smlibrary.listener.IGameListBannerCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the tenmeter motion-game SDK's client: an in-process game catalogue (game id to
 * name) whose list it shows and from which it builds the banner list.
 */
public class SMGameClient {
    private static final SMGameClient instance = new SMGameClient();
    private final Map<String, String> games = new LinkedHashMap<>();

    private SMGameClient() {
        games.put("jump", "Rope jumping");
        games.put("squat", "Squats");
        games.put("box", "Boxing");
    }

    public static SMGameClient getInstance() {
        return instance;
    }

    /** Shows the game list. */
    public void startGameList(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Games")
                .setItems(games.values().toArray(new String[0]), null)
                .show();
    }

    public void getGameBannerList(IGameListBannerCallback callback) {
        if (games.isEmpty()) {
            callback.onError("no games");
            return;
        }
        List<SMGameListBannerParent> list = new ArrayList<>();
        for (Map.Entry<String, String> g : games.entrySet()) {
            list.add(new SMGameListBannerParent(g.getKey(), g.getValue(), "banner/" + g.getKey() + ".png"));
        }
        callback.onSuccessFul(list);
    }
}
