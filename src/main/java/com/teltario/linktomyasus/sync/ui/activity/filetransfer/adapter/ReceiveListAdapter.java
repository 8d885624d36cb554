/*
 * Shows one progress card per receive session and leaves all per-session updating to
 * ReceiveSessionUpdater, which each bind queues with the holder, its session and a weak context. A
 * card's cancel and complete icons share one clickable block. updateProgress keeps the visible
 * icon in step with the percentage and rewrites the item-count and percent text. Clicks on the
 * block while cancel is visible are reported, with the card's sessionId, to the context saved in
 * the static contextRef, which must implement OnProgressButtonListener. That reference is shared
 * by every instance and is replaced each time an adapter is constructed.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.linktomyasus.sync.common.ReceiveSessionInfo;
import com.teltario.syncv2.R;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.Logger;
import unnamed.StringDecoder;

public final class ReceiveListAdapter extends RecyclerView.Adapter {
    public static WeakReference<Context> contextRef;
    /**
     * Bound to the main looper and created once when the class loads, so it posts to the UI thread
     * whichever thread first loads the class.
     */
    public static Handler handler;
    public LayoutInflater inflater;
    public List<ReceiveSessionInfo> sessions;

    static {
        StringDecoder.decode(1039241678560382214L);
        handler = new Handler(Looper.getMainLooper());
    }

    public ReceiveListAdapter(Context context, List<ReceiveSessionInfo> sessions) {
        contextRef = new WeakReference<>(context);
        this.inflater = LayoutInflater.from(context);
        this.sessions = sessions;
    }

    @Override
    public final int getItemCount() {
        // A null session list shows no cards.
        return this.sessions != null ? this.sessions.size() : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ReceiveViewHolder holder = (ReceiveViewHolder) viewHolder;
        // An out-of-range position or a failure to queue the update is logged, and the card keeps
        // whatever it last displayed.
        try {
            // Each bind queues a ReceiveSessionUpdater on the updaters' shared thread, in bind order;
            // the context is held weakly so that thread does not keep it alive.
            ReceiveSessionInfo sessionInfo = sessions.get(position);
            WeakReference<Context> contextReference = new WeakReference<>(holder.itemView.getContext());
            ReceiveSessionUpdater.POST_EXECUTOR.execute(new ReceiveSessionUpdater(holder, sessionInfo, contextReference));
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039241970618158342L), StringDecoder.decode(1039241889013779718L), e);
        }

    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CardView view = (CardView) this.inflater.inflate(R.layout.layout_cardview_receive, parent, false);
        return new ReceiveViewHolder(view);
    }

    public static final class ReceiveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static final int DEFAULT_STATE = 0;
        /**
         * This is the id a click on the button block reports; it stays 0 until assigned after
         * construction.
         */
        public long sessionId;
        public RelativeLayout buttonBlock;
        public RelativeLayout statusView;
        public TextView statusTextView;
        public TextView dateTextView;
        public TextView itemCountText;
        public TextView percentText;
        public ProgressBar progressBar;
        public ImageView cancelButton;
        public ImageView completeButton;

        public ReceiveViewHolder(CardView view) {
            super(view);
            CardView cardView = view.findViewById(R.id.cardview_receive);
            this.buttonBlock = view.findViewById(R.id.layout_progress_button_block);
            this.statusView = view.findViewById(R.id.layout_progress_status_block);
            this.statusTextView = view.findViewById(R.id.textView_progress_status);
            this.dateTextView = view.findViewById(R.id.textView_progress_date);
            this.itemCountText = view.findViewById(R.id.textView_progress_number_of_items_work_on);
            this.percentText = view.findViewById(R.id.textView_progress_percentage);
            this.progressBar = view.findViewById(R.id.progressBar_progress_percentage);
            this.cancelButton = view.findViewById(R.id.imageButton_progress_cancel);
            this.completeButton = view.findViewById(R.id.imageButton_progress_complete);
            // The whole button block receives clicks, not the individual icons, so onClick decides
            // the action from which icon is visible.
            this.buttonBlock.setOnClickListener(this);
            // A fresh card starts with cancel shown and zero progress.
            this.cancelButton.setVisibility(View.VISIBLE);
            this.completeButton.setVisibility(View.INVISIBLE);
            this.updateProgress(0, 0, 0);
        }

        @Override
        public void onClick(View v) {
            // Acts only while the cancel icon is VISIBLE (value 0), passing this card's sessionId
            // to the listener. While the complete icon shows instead, no listener is called.
            if (v.getId() == R.id.layout_progress_button_block) {
                if (this.cancelButton.getVisibility() == 0) {
                    // A cleared weak reference skips the callback. A context that does not
                    // implement the interface throws ClassCastException here.
                    ReceiveListAdapter.OnProgressButtonListener listener = (ReceiveListAdapter.OnProgressButtonListener) ReceiveListAdapter.contextRef.get();
                    if (listener != null) {
                        listener.onProgressButtonClick(this.sessionId);
                    }
                } else {
                    this.completeButton.getVisibility();
                }
            }

        }

        /**
         * Animates the bar to progress over 50 ms, sets which icon shows, and then rewrites the
         * two texts. A failure in the icon step is logged without stopping the text update.
         */
        public final void updateProgress(int progress, int counted, int totalCount) {
            try {
                ObjectAnimator protrudeAnimator = ObjectAnimator.ofInt(this.progressBar, StringDecoder.decode(1039242365755149574L), new int[]{progress});
                protrudeAnimator.setDuration(50L);
                protrudeAnimator.start();

                try {
                    // At 100, complete is shown and cancel hidden. Below 10, each icon is changed
                    // only if it is wrong (0 is VISIBLE, 4 is INVISIBLE). Every other value,
                    // including anything above 100, shows cancel. Example: 55 shows cancel, 100
                    // shows complete, and a later 5 switches back to cancel.
                    if (progress == 100) {
                        this.cancelButton.setVisibility(View.INVISIBLE);
                        this.completeButton.setVisibility(View.VISIBLE);
                    } else if (progress < 10) {
                        if (this.cancelButton.getVisibility() != 0) {
                            this.cancelButton.setVisibility(View.VISIBLE);
                        }

                        if (this.completeButton.getVisibility() != 4) {
                            this.completeButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        this.cancelButton.setVisibility(View.VISIBLE);
                        this.completeButton.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    Logger.errorWithTrace(StringDecoder.decode(1039242327100443910L), StringDecoder.decode(1039242245496065286L), e);
                }

                // Example: counted 3 and totalCount 10 fill the item template's arguments in that
                // order, and the percent template receives progress as a string such as "55".
                String itemText = String.format(itemView.getContext().getResources().getString(R.string.ft_message_send_progress_num_of_items_work_on) + StringDecoder.decode(1039242142416850182L), counted, totalCount);
                String percentText = String.format(itemView.getContext().getResources().getString(R.string.ft_message_send_progress_percentage), String.valueOf(progress));
                // setText is skipped when the shown text already matches, so repeated identical
                // updates leave the views untouched.
                if (!this.itemCountText.getText().equals(itemText)) {
                    this.itemCountText.setText(itemText);
                }

                if (!this.percentText.getText().equals(percentText)) {
                    this.percentText.setText(percentText);
                }

            } catch (Exception e) {
                Logger.errorWithTrace(StringDecoder.decode(1039242129531948294L), StringDecoder.decode(1039242047927569670L), e);
            }
        }
    }

    /**
     * Implemented by the context held in contextRef; it receives the session id when the block is
     * clicked while cancel is visible.
     */
    public interface OnProgressButtonListener {
        void onProgressButtonClick(long sessionId);
    }
}
