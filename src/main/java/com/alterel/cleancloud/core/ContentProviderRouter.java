/*
 * Routes ContentProvider calls to two bridges, but only for URIs under a base built from the
 * config's session token. Each operation first rejects foreign URIs, returning null, or false for
 * hasProvider. It then asks the bridges in list order and stops at the first result whose success
 * flag is set. If none succeeds, the last bridge's result is returned, which may be null or
 * unsuccessful. One instance is created lazily from the first caller's context and the factory
 * config at that moment.
 */
package com.alterel.cleancloud.core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.cleancloud.CheckResult;
import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.CountResult;
import com.alterel.cleancloud.CursorResult;
import com.alterel.cleancloud.DeleteResult;
import com.alterel.cleancloud.IContentProviderBridge;
import com.alterel.cleancloud.StringResult;
import com.alterel.cleancloud.UriResult;
import com.alterel.cleancloud.core.cache.CacheContentBridge;
import com.alterel.cleancloud.core.residual.ResidualCacheManager;

import java.util.ArrayList;

public class ContentProviderRouter implements IContentProviderBridge
{
	private static ContentProviderRouter instance = null;
	
	/**
	 * The context is used only on the first call; later callers get the existing router whatever
	 * context they pass.
	 */
	public synchronized static ContentProviderRouter getInstance(Context context)
	{
		if (instance == null)
			instance = new ContentProviderRouter(context, CleanCloudFactory.getConfig());
		
		return instance;
	}
	
	ContentProviderRouter(Context context, CloudCallbackAdapter config)
	{
		this.bridges = new ArrayList<IContentProviderBridge>();
		// An empty base makes isForeignUri reject every URI, so the router answers nothing until
		// built with a session token.
		baseUri = "";
		
		if (config != null)
		{
			String sessionToken = config.getSessionToken();
			if (!TextUtils.isEmpty(sessionToken))
				baseUri = "content://" + sessionToken + "/cm_cleancloud";
		}

		initBridges(context, config);
	}
	
	private ArrayList<IContentProviderBridge> bridges; 
	private String baseUri;
	
	void initBridges(Context context, CloudCallbackAdapter config)
	{
		// Replaces the list made in the constructor; order matters because the residual bridge is
		// always tried first.
		bridges = new ArrayList<IContentProviderBridge>(2);
		bridges.add(new ResidualCacheManager(context, config));
		bridges.add(new CacheContentBridge(context, config));
	}
	
	@Override
	public boolean hasProvider(Uri uri)
	{
		if (isForeignUri(uri))
			return false;
		
		for (IContentProviderBridge tab : bridges)
		{
			if (tab.hasProvider(uri))
				return true;
		}
		
		return false;
	}

	@Override
	public CursorResult query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		CursorResult result = null;
		if (isForeignUri(uri))
			return result;
		
		// result keeps each bridge's answer in turn, so an unsuccessful residual result is
		// replaced by the cache bridge's result.
		for (IContentProviderBridge tab : bridges)
		{
			result = tab.query(uri, projection, selection, selectionArgs, sortOrder);
			if ((result != null) && result.success)
				break;
		}
		
		return result;
	}

	@Override
	public StringResult getType(Uri uri)
	{
		StringResult result = null;
		if (isForeignUri(uri))
			return result;
		
		for (IContentProviderBridge tab : bridges)
		{
			result = tab.getType(uri);
			if ((result != null) && result.success)
				break;
		}
		
		return result;
	}

	@Override
	public UriResult insert(Uri uri, ContentValues values)
	{
		UriResult result = null;
		if (isForeignUri(uri))
			return result;
		
		for (IContentProviderBridge tab : bridges)
		{
			result = tab.insert(uri, values);
			if ((result != null) && result.success)
				break;
		}
		
		return result;
	}

	@Override
	public DeleteResult delete(Uri uri, String selection, String[] selectionArgs)
	{
		DeleteResult result = null;
		if (isForeignUri(uri))
			return result;
		
		for (IContentProviderBridge tab : bridges)
		{
			result = tab.delete(uri, selection, selectionArgs);
			if ((result != null) && result.success)
				break;
		}
		
		return result;
	}

	@Override
	public CountResult update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		CountResult result = null;
		if (isForeignUri(uri))
			return result;
		
		for (IContentProviderBridge tab : bridges)
		{
			result = tab.update(uri, values, selection, selectionArgs);
			if ((result != null) && result.success)
				break;
		}
		
		return result;
	}

	@Override
	public CheckResult bulkInsert(Uri uri, ContentValues[] values)
	{
		CheckResult result = null;
		if (isForeignUri(uri))
			return result;
		
		for (IContentProviderBridge tab : bridges)
		{
			result = tab.bulkInsert(uri, values);
			if ((result != null) && result.success)
				break;
		}
		
		return result;
	}

	/**
	 * A plain string prefix match on the whole URI; no separator is required after the base.
	 */
	private boolean isForeignUri(Uri uri)
	{
		// Foreign uri is not for this router to process
		if (TextUtils.isEmpty(baseUri) || !uri.toString().startsWith(baseUri))
			return true;
		
		return false;
	}
}
