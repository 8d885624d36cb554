/*
 * Adds the view held by one entry of a list to the bulletin board activity's dynamicLayout when
 * run, so the add can be passed around as a Runnable. Any failure, such as an out-of-range index
 * or a view that already has a parent, is caught and logged instead of thrown.
 */
package com.teltario.linktomyasus.sync.ui.activity.bulletinboard;

import java.util.ArrayList;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import unnamed.StringDecoder;

public final class AddViewRunnable implements Runnable {
    public final BulletinBoardActivity activity;
    public final ArrayList items;
    public final int index;

    @Override
    public final void run() {
        try {
            this.activity.dynamicLayout.addView(((BulletinBoardActivity.BulletinItem) this.items.get(this.index)).view);
        } catch (Exception exception) {
            Logger.logException(StringDecoder.decode(1039276012528946438L), StringDecoder.decode(1039275918039665926L), exception);
        }
    }

    public AddViewRunnable(BulletinBoardActivity activity, ArrayList items, int index) {
        this.activity = activity;
        this.items = items;
        this.index = index;
    }
}
