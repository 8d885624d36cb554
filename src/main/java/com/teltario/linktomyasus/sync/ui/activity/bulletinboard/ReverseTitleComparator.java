/*
 * Orders bulletin items newest first by comparing the second item's timestamp against the first's,
 * which sorts in descending timestamp order.
 */
package com.teltario.linktomyasus.sync.ui.activity.bulletinboard;

import java.util.Comparator;

public final class ReverseTitleComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o2) {
        BulletinBoardActivity.BulletinItem first = (BulletinBoardActivity.BulletinItem) o;
        return ((BulletinBoardActivity.BulletinItem) o2).timestamp.compareTo(first.timestamp);
    }
}
