/*
 * Value holder for a place name with its longitude and latitude. All three are set together in the
 * constructor and can be read or replaced through accessors. toString prints each one quoted,
 * which is useful for logging.
 */
package com.calnedex.guannan.fragment.bean;

public class AddressBean {
    private String address;    //地点名
    /**
     * Coordinates are kept as strings; no parsing or range check happens here, so callers must
     * convert them to numbers themselves.
     */
    private String dingLongitude;
    private String dingLatitude;

    public AddressBean(String address, String dingLongitude, String dingLatitude) {
        this.address = address;
        this.dingLongitude = dingLongitude;
        this.dingLatitude = dingLatitude;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDingLongitude() {
        return dingLongitude;
    }

    public void setDingLongitude(String dingLongitude) {
        this.dingLongitude = dingLongitude;
    }

    public String getDingLatitude() {
        return dingLatitude;
    }

    public void setDingLatitude(String dingLatitude) {
        this.dingLatitude = dingLatitude;
    }

    @Override
    public String toString() {
        return "AddressBean{" +
                "address='" + address + '\'' +
                ", dingLongitude='" + dingLongitude + '\'' +
                ", dingLatitude='" + dingLatitude + '\'' +
                '}';
    }
}
