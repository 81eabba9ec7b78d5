/*
 * Plain holder of the four strings from one valid discovery reply.
 * LocalDeviceListFragment.notifyViewUpdate sets them and DeviceListAdapter shows them. Each field
 * is null until its setter runs.
 */
package cn.valletor.networkio.entity;

/**
 * One device that answered the discovery broadcast.
 */
public class DeviceEntity {

    private String ip;
    private String mac;
    private String name;
    private String addr;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
