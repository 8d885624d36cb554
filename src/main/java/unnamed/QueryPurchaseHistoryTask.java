/*
 * Runs the owner's processPurchases on a fresh copy of its purchases list, so later edits to that
 * list don't reach it, with PurchaseHistoryHelper.refresh as the callback.
 */
package unnamed;

import java.util.ArrayList;

public final class QueryPurchaseHistoryTask implements Runnable {
    public final PurchaseHistoryManager owner;
    public final Runnable queryPurchaseHistoryRunnable;

    public QueryPurchaseHistoryTask(PurchaseHistoryManager owner) {
        this.owner = owner;
        this.queryPurchaseHistoryRunnable = PurchaseHistoryHelper::refresh;
    }

    @Override
    public final void run() {
        this.owner.processPurchases(new ArrayList(this.owner.purchases), this.queryPurchaseHistoryRunnable);
    }
}
