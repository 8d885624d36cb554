/*
 * Shows one card per group of history entries. Each card takes the device name and icon from the
 * group's first entry and adds a summary line of file count, total size and the group key. Groups
 * are looked up in the groupedHistory map through keys by adapter position, and that position also
 * becomes the holder's historyId. The hosting context, kept in a static weak reference, must be
 * both the card click listener and an OnHistoryCardItemListener that owns the list of checked ids.
 * Each bind starts a CheckedStateUpdater thread to restore the card's check state, and toggling a
 * checkbox adds or removes that position in the owner's list and reports the list back.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;
import com.teltario.syncv2.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.Logger;
import unnamed.StringDecoder;

public final class HistoryRecyclerListAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every holder of every instance uses the context of the most recently constructed
     * adapter. It is held weakly, and each use in these classes checks it for null first.
     */
    public static WeakReference<Context> contextRef;
    public LayoutInflater inflater;
    /**
     * Maps a group key to that group's entries. Every group reached through keys must hold at
     * least one entry, since binding reads entry 0 for the device name and type.
     */
    public LinkedHashMap<String, List<HistoryFileInfo>> groupedHistory;
    /**
     * Maps an adapter position to a group key. Nothing in this class assigns it, so it has to be
     * set in the same order as groupedHistory before binding; otherwise the bind throws and the
     * error is only logged.
     */
    public ArrayList keys;
    /**
     * When true, bound cards show their checkbox; when false the checkbox is GONE.
     */
    public boolean editMode;

    static {
        StringDecoder.decode(1039243233338543366L);
    }

    public HistoryRecyclerListAdapter(Context context, LinkedHashMap<String, List<HistoryFileInfo>> groupedHistory) {
        contextRef = new WeakReference<>(context);
        this.inflater = LayoutInflater.from(context);
        this.groupedHistory = groupedHistory;
        this.editMode = false;
    }

    @Override
    public final int getItemCount() {
        // Counts map entries, so keys needs at least this many items; otherwise positions past its
        // end fail during binding.
        return this.groupedHistory != null ? this.groupedHistory.size() : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        // Holds this adapter's monitor for the whole bind, so code that replaces groupedHistory or
        // keys while synchronized on the adapter cannot do so mid-bind.
        synchronized(this) {
            try {
                if (groupedHistory != null) {
                    // Checked ids are adapter positions. After groups are reordered or removed, a
                    // stored id refers to whatever group now sits at that position.
                    holder.historyId = position;
                    String text = this.groupedHistory.get(this.keys.get(position)).get(0).getTargetDeviceName();
                    holder.deviceNameView.setText(text);
                    // Example: a group of 3 entries picks the plural resource, because the count
                    // is above 1, formatted with 3. The formatted total size and the group key are
                    // then appended, each after a separator.
                    text = "" + holder.itemView.getContext().getResources().getString(this.getGroupCount(position) > 1 ? R.string.sync_15_20_166 : R.string.sync_15_20_165, new Object[]{this.getGroupCount(position)}) + StringDecoder.decode(1039243924828278022L) + this.formatGroupSize(position) + StringDecoder.decode(1039243911943376134L) + (String) this.keys.get(position);
                    holder.fileCountView.setText(text);
                    holder.setDeviceIcon(this.groupedHistory.get(this.keys.get(position)).get(0).getTargetDeviceType());
                    holder.setCheckboxVisible(this.editMode);
                    holder.checkBox = holder.itemView.findViewById(R.id.checkbox_history);
                    // The holder itself becomes the listener, so a toggle on this card reports
                    // this card's historyId.
                    holder.checkBox.setOnCheckedChangeListener(null);
                    holder.checkBox.setOnCheckedChangeListener(holder);
                    if (contextRef.get() != null) {
                        // The context must implement OnHistoryCardItemListener; if it does not, a
                        // ClassCastException is thrown and the catch below logs it. The check
                        // state is restored on a new thread started for every bind.
                        OnHistoryCardItemListener listener = (OnHistoryCardItemListener) contextRef.get();
                        if (listener != null && listener.getCheckedIds() != null) {
                            List<Long> checkedHistory = listener.getCheckedIds();
                            (new Thread(new CheckedStateUpdater(holder, checkedHistory))).start();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.errorWithTrace(StringDecoder.decode(1039243899058474246L), StringDecoder.decode(1039243783094357254L), e);
            }
        }

    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CardView view = (CardView) this.inflater.inflate(R.layout.layout_listview_history_group, parent, false);
        if (contextRef.get() != null) {
            // The context must implement View.OnClickListener, and every card's clicks go to it; a
            // failed cast here is not caught.
            view.setOnClickListener((View.OnClickListener) contextRef.get());
        }

        HistoryViewHolder viewHolder = new HistoryViewHolder(view);
        return viewHolder;
    }

    /**
     * Sums getFileLength over the group, then divides by 1024 repeatedly and uses the largest unit
     * whose value is strictly above 1; a total of 0 returns a fixed string. Example: 3,145,728
     * bytes gives kb 3072, mb 3.0 and gb about 0.003, so the mb branch is used. Exactly 1024 bytes
     * gives kb 1.0, which is not above 1, so the size is shown in bytes.
     */
    public final String formatGroupSize(int groupId) {
        List<HistoryFileInfo> histories = this.groupedHistory.get(this.keys.get(groupId));
        long allSize = 0L;
        if (histories != null) {
            for (HistoryFileInfo history : histories) {
                allSize += history.getFileLength();
            }
        }
        String readableSize;
        if (allSize == 0L) {
            readableSize = StringDecoder.decode(1039243383662398726L);
        } else {
            double bytes = (double) allSize;
            double kb = bytes / 1024.0D;
            double mb = kb / 1024.0D;
            double gb = mb / 1024.0D;
            double tb = gb / 1024.0D;
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(1039243353597627654L));
            readableSize = tb > 1.0D ? df.format(tb).concat(StringDecoder.decode(1039243332122791174L)) : (gb > 1.0D ? df.format(gb).concat(StringDecoder.decode(1039243314942921990L)) : (mb > 1.0D ? df.format(mb).concat(StringDecoder.decode(1039243297763052806L)) : (kb > 1.0D ? df.format(kb).concat(StringDecoder.decode(1039243280583183622L)) : df.format(bytes).concat(StringDecoder.decode(1039243263403314438L)))));
        }

        return readableSize;
    }

    /**
     * Returns 0 instead of throwing when the keys lookup or the group lookup fails, for example
     * when a key maps to no group.
     */
    public final int getGroupCount(int position) {
        try {
            return this.groupedHistory.get(this.keys.get(position)).size();
        } catch (Exception e) {
            return 0;
        }
    }

    public interface OnHistoryCardItemListener {
        void onCheckedIdsChanged(List<Long> checkedIds);

        List<Long> getCheckedIds();
    }

    /**
     * Holds one group card's views and listens to its own checkbox; historyId is the adapter
     * position assigned at bind time.
     */
    public static final class HistoryViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        public long historyId;
        public TextView deviceNameView;
        public TextView fileCountView;
        public CheckBox checkBox;
        public ImageView iconView;

        public HistoryViewHolder(CardView view) {
            super(view);
            this.deviceNameView = view.findViewById(R.id.targetName);
            this.fileCountView = view.findViewById(R.id.textView_history_group_file_count);
            this.checkBox = view.findViewById(R.id.checkbox_history);
            this.iconView = view.findViewById(R.id.history_icon);
        }

        /**
         * Edits the owner's list in place when getCheckedIds returns one, otherwise a new empty
         * list, and passes the result to onCheckedIdsChanged even when nothing changed. An id
         * already present is not added again. Example: with list [0, 2], unchecking card 2 removes
         * 2 and reports [0].
         */
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                Context context = HistoryRecyclerListAdapter.contextRef.get();
                if (context != null) {
                    boolean existChecked = false;
                    OnHistoryCardItemListener listener = (OnHistoryCardItemListener) context;
                    List<Long> checkedHistory = new ArrayList<>();
                    if (listener.getCheckedIds() != null) {
                        List<Long> checkedIds = listener.getCheckedIds();
                        checkedHistory = checkedIds;
                    }

                    if (checkedHistory.size() != 0) {
                        for (Long id : checkedHistory) {
                            if (id.equals(this.historyId)) {
                                existChecked = true;
                            }
                        }
                    }

                    if (isChecked && !existChecked) {
                        checkedHistory.add(this.historyId);
                    } else if (!isChecked && existChecked) {
                        // The explicit boxing selects remove(Object), so the id is removed by
                        // value rather than treated as an index.
                        checkedHistory.remove(Long.valueOf(this.historyId));
                    }

                    listener.onCheckedIdsChanged(checkedHistory);
                }
            } catch (Exception e) {
                Logger.errorWithTrace(StringDecoder.decode(1039244130986708230L), StringDecoder.decode(1039244015022591238L), e);
            }

        }

        /**
         * Changes visibility only while the static context reference is alive; GONE also takes the
         * checkbox out of the layout.
         */
        public final void setCheckboxVisible(boolean visible) {
            try {
                Context context = HistoryRecyclerListAdapter.contextRef.get();
                if (context != null) {
                    this.checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                Logger.errorWithTrace(StringDecoder.decode(1039244354325007622L), StringDecoder.decode(1039244238360890630L), e);
            }

        }

        /**
         * Types 0 and 3 share one image, while 1 and 2 each have their own. Any other type leaves
         * the image view unchanged, so a recycled holder keeps its previously bound icon.
         */
        public final void setDeviceIcon(int type) {
            switch(type) {
                case 0:
                    this.iconView.setImageResource(R.drawable.linktomyasus_thumbnial_nb);
                    return;
                case 1:
                    this.iconView.setImageResource(R.drawable.linktomyasus_thumbnial_phone);
                    return;
                case 2:
                    this.iconView.setImageResource(R.drawable.linktomyasus_thumbnial_pad);
                    return;
                case 3:
                    this.iconView.setImageResource(R.drawable.linktomyasus_thumbnial_nb);
                    return;
                default:
            }
        }
    }
}
