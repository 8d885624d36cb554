package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.linktomyasus.sync.blegattmanager.SearchServiceInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Rows of DeviceListFragment's device list, in the insertion order of deviceMap (the fragment's
 * click handler relies on that order). Each row shows the device's service name and, when the
 * fragment has recorded one, its status. isConnecting is set by the fragment while a connection
 * attempt runs, so clicks and list refreshes wait for it.
 */
public final class DeviceListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final LinkedHashMap<String, SearchServiceInfo> deviceMap;
    public final LinkedHashMap<String, String> deviceStatusMap;
    public final boolean isCNAccount;
    public final ListView listView;
    public boolean isConnecting = false;

    public DeviceListAdapter(Context context, LinkedHashMap<String, SearchServiceInfo> deviceMap, LinkedHashMap<String, String> deviceStatusMap,
                             boolean isCNAccount, ListView listView) {
        this.inflater = LayoutInflater.from(context);
        this.deviceMap = deviceMap;
        this.deviceStatusMap = deviceStatusMap;
        this.isCNAccount = isCNAccount;
        this.listView = listView;
    }

    public final List<String> keys() {
        return new ArrayList<>(deviceMap.keySet());
    }

    @Override
    public final int getCount() {
        return deviceMap.size();
    }

    @Override
    public final Object getItem(int position) {
        return deviceMap.get(keys().get(position));
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        String key = keys().get(position);
        SearchServiceInfo info = deviceMap.get(key);
        ((TextView) view.findViewById(android.R.id.text1)).setText(info != null && info.deviceName != null ? info.deviceName : key);
        String status = deviceStatusMap.get(key.toUpperCase());
        if (status == null) {
            status = deviceStatusMap.get(key);
        }
        TextView statusView = view.findViewById(android.R.id.text2);
        statusView.setText(status != null ? status : "");
        statusView.setVisibility(status != null ? View.VISIBLE : View.GONE);
        return view;
    }
}
