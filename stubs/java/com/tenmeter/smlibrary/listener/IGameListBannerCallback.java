package com.tenmeter.smlibrary.listener;

import com.tenmeter.smlibrary.entity.SMGameListBannerParent;

import java.util.List;

/**
 * Stands in for the tenmeter motion-game SDK's banner callback.
 */
public interface IGameListBannerCallback {
    void onError(String msg);

    void onSuccessFul(List<SMGameListBannerParent> list);
}
