/*
 * Turns each DeviceEntity of a list into one row inflated from item_device. onCreateViewHolder
 * builds a DeviceHolder, which finds the row's four text views once, and onBindViewHolder copies
 * the entity's four strings into them unchanged. Count and content are read from the list on each
 * call, so they follow what the owner has put there by its last notify.
 */
package cn.valletor.networkio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valletor.networkio.R;
import cn.valletor.networkio.entity.DeviceEntity;

import java.util.List;

/**
 * Shows the caller's own list, so adding to or clearing it changes the rows after
 * notifyDataSetChanged.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceHolder> {

    private List<DeviceEntity> deviceEntityList;
    private Context context;

    public DeviceListAdapter(List<DeviceEntity> deviceEntityList, Context context) {
        this.deviceEntityList = deviceEntityList;
        this.context = context;
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row root's layout parameters apply.
        return new DeviceHolder(LayoutInflater.from(context).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1 of the list as it stood at the last notify.
        DeviceEntity entity = deviceEntityList.get(position);
        holder.name.setText(entity.getName());
        holder.ip.setText(entity.getIp());
        holder.mac.setText(entity.getMac());
        holder.addr.setText(entity.getAddr());
    }

    @Override
    public int getItemCount() {
        return deviceEntityList.size();
    }

    /**
     * Holds the row's views so that binding a recycled row does no lookups.
     */
    static class DeviceHolder extends RecyclerView.ViewHolder {
        TextView name, ip, mac, addr;

        DeviceHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_device_name);
            ip = (TextView) itemView.findViewById(R.id.item_device_ip);
            mac = (TextView) itemView.findViewById(R.id.item_device_mac);
            addr = (TextView) itemView.findViewById(R.id.item_device_addr);
        }
    }
}
