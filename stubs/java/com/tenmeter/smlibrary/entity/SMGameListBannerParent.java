package com.tenmeter.smlibrary.entity;

/**
 * Stands in for the tenmeter motion-game SDK's banner entry: one game shown on the banner.
 */
public class SMGameListBannerParent {
    private final String gameId;
    private final String title;
    private final String bannerUrl;

    public SMGameListBannerParent(String gameId, String title, String bannerUrl) {
        this.gameId = gameId;
        this.title = title;
        this.bannerUrl = bannerUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public String getTitle() {
        return title;
    }
}
