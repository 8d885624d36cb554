package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;
import com.teltario.syncv2.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Expandable list of history files grouped by key. Group names come from groupKeys, and children
 * come from childrenByGroup under the same key. The constructor sets neither, so the count methods
 * return 0 until both are assigned.
 */
public final class ReceiveExpandableAdapter extends BaseExpandableListAdapter {
    public Context context;
    public ArrayList groupKeys;
    public LinkedHashMap<String, List<HistoryFileInfo>> childrenByGroup;
    public List<HistoryFileInfo> items; 

    static {
        StringDecoder.decode(1039244478879059206L);
    }

    public ReceiveExpandableAdapter(Context context, List<HistoryFileInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Uses the same 1024-per-step ladder as FileSizeFormatter.formatFileSize, with a strict "> 1"
     * test, so 1024 bytes still prints in the byte branch. Zero returns early.
     */
    public final String formatSize(long bytes) {
        if (bytes == 0L) {
            return StringDecoder.decode(1039244629202914566L);
        }

        double value = (double)bytes;
        double kb = value / 1024;
        double mb = kb / 1024;
        double gb = mb / 1024;
        double tb = gb / 1024;

        DecimalFormat df = new DecimalFormat(StringDecoder.decode(1039244599138143494L));
        if (tb > 1) {
            return df.format(tb) + StringDecoder.decode(1039244577663307014L);
        } else if (gb > 1) {
            return df.format(gb) + StringDecoder.decode(1039244560483437830L);
        } else if (mb > 1) {
            return df.format(mb) + StringDecoder.decode(1039244543303568646L);
        } else if (kb > 1) {
            return df.format(kb) + StringDecoder.decode(1039244526123699462L);
        } else {
            return df.format(value) + StringDecoder.decode(1039244508943830278L);
        }
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        try {
            // A missing group list gives null. A bad group or child index is logged and also gives
            // null, and getChildView then leaves the row unfilled.
            return (childrenByGroup.get(groupKeys.get(groupPosition)) == null) ? null : childrenByGroup.get(groupKeys.get(groupPosition)).get(childPosition);
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039245101649317126L), StringDecoder.decode(1039244977095265542L), e);
            return null;
        }
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HistoryFileInfo item = (HistoryFileInfo)getChild(groupPosition, childPosition);
        View view = convertView;

        if (view == null) { 
            // If no inflater is returned, no view is created and null comes back.
            LayoutInflater inflater = this.context.getSystemService(LayoutInflater.class);
            if (inflater != null) {
                view = inflater.inflate(R.layout.layout_listview_history_child, parent, false);
            }
        }

        if (view != null && item != null) {
            View childNameView = view.findViewById(R.id.textView_history_child_name);
            ((TextView) childNameView).setText(item.getFileName());
            
            View childLengthView = view.findViewById(R.id.textView_history_child_total_length);
            ((TextView) childLengthView).setText(String.valueOf(formatSize(item.getFileLength())));
         }
        return view;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        try {
            // Any failure, such as unset maps, a bad index or an absent group, counts as zero
            // children.
            return childrenByGroup.get(groupKeys.get(groupPosition)).size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groupKeys.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        try {
            return groupKeys.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupName = (String)getGroup(groupPosition);
        GroupViewHolder viewHolder;

        // A new view stores its holder as its tag, and a recycled view reads the holder back.
        if (convertView == null) {
            LayoutInflater inflater = this.context.getSystemService(LayoutInflater.class);
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.layout_listview_history_group, parent, false);
                viewHolder = new GroupViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = null;
            }
        }
        else {
            viewHolder = (GroupViewHolder)convertView.getTag();
        }

        if (convertView != null && viewHolder != null) {
            TextView view = viewHolder.countView;
            StringBuilder countText = new StringBuilder();
            // The plural string is chosen when the count exceeds 1, and the count is also passed
            // as the format argument.
            String countTextTmp = viewHolder
                    .itemView
                    .getContext()
                    .getResources()
                    .getString((getChildrenCount(groupPosition) > 1) ? R.string.sync_15_20_166 : R.string.sync_15_20_165, getChildrenCount(groupPosition));
            StringBuilderUtil.appendWithDecoded(countText, countTextTmp, 1039245127419120902L);

            List<HistoryFileInfo> items = childrenByGroup.get(groupKeys.get(groupPosition));
            // Sums the group's file lengths, and a missing group sums to 0.
            long totalLength = 0;
            if(items != null) {
                for (HistoryFileInfo item : items) {
                    totalLength += (item.getFileLength());
                }
            }
            countText.append(String.valueOf(formatSize(totalLength)));
            countText.append(StringDecoder.decode(1039245114534219014L));
            countText.append(groupName);
            view.setText(countText.toString());
        }

        this.notifyDataSetChanged();
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public final class GroupViewHolder {
        public View itemView;
        public TextView countView;

        public GroupViewHolder(View itemView) {
            this.itemView = itemView;
            this.countView = itemView.findViewById(R.id.textView_history_group_file_count);
        }
    }
}
