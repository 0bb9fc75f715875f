/*
 * Base support-library Fragment that keeps a display title, caches the host's Resources once the
 * activity exists, forwards Google Play URL results to an overridable hook, and looks strings up
 * through the PicksMob context.
 */
package com.alterel.basefragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import client.core.model.ClientEvent;

import com.alterel.ui.app.market.GooglePlayUrlListener;
import com.fenlatra.PicksMob;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment implements GooglePlayUrlListener {
	private Resources mResources = null;
	/**
	 * Defaults to "BaseFragment" even in subclasses, because the class literal is fixed.
	 */
	CharSequence mTitle = BaseFragment.class.getSimpleName();

	public void setTitle(CharSequence title) {
		mTitle = title;
	}

	public CharSequence getTitle() {
		return mTitle;
	}

	/**
	 * Returns null until onActivityCreated has run.
	 */
	public Resources getResourcesSafe()
	{
		return mResources;
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mResources = getResources();
    }

	protected void onGetGooglePlayUrlFinished(String url)
	{
	}
	@Override
	public void GetGooglePlayUrlFinished(String url)
	{
		onGetGooglePlayUrlFinished(url);
	}
	@Override
	public void onDetach() {
	    super.onDetach();

	    // Sets the support Fragment's private mChildFragmentManager field to null by reflection;
	    // any failure is printed and ignored.
	    try {
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	public void onEventInUiThread(ClientEvent e)
	{
	}

	/**
	 * Resolves the string through the PicksMob context, not through the fragment's own resources.
	 */
	public String _getString(int resId)
	{
		return PicksMob.getInstance().getContext().getString(resId);
	}

	public String _getString(int resId, Object... formatArgs)
	{
		return PicksMob.getInstance().getContext().getString(resId, formatArgs);
	}

}
