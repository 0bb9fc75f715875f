package ks.cm.antivirus.find.friends;

/**
 * Looks up the address of one coordinate pair on its own thread and hands it to the listener.
 * getAddress2 never returns null, so the listener always gets an address.
 */
class AddressResolveTask implements Runnable {
    private final LocationSource locationSource;
    private final double latitude;
    private final double longitude;
    private final Location2AddressConverter.OnAdddressResolvedListener listener;

    AddressResolveTask(LocationSource locationSource, double latitude, double longitude,
            Location2AddressConverter.OnAdddressResolvedListener listener) {
        this.locationSource = locationSource;
        this.latitude = latitude;
        this.longitude = longitude;
        this.listener = listener;
    }

    @Override
    public void run() {
        ResolvedAddress address = Location2AddressConverter.getAddress2(locationSource, latitude, longitude);
        if (listener != null) {
            listener.onAddressResolved(address);
        }
    }
}
