package ks.cm.antivirus.find.friends.location;

/**
 * PROVIDER_ORDER in LocationObserverUtils tries these in the declared order.
 */
public enum LocationProvider
{
	PROVIDER_FUSE,
	PROVIDER_LOCALCLIENT,
	PROVIDER_DEFAULT
}
