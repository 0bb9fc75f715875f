/*
 * Lists the apps picked by one editor, with a header showing the current editor and a footer
 * listing editors. The editor name, url and description come from the arguments in onCreate. Data
 * comes from an EditorDataTask, and extra pages are never loaded. Each app the adapter reports
 * adds its editor to the footer. Tapping a different editor in the footer switches the fields, the
 * header and the adapter category to that editor and scrolls the list to the top.
 */
package com.alterel.ui.app.market.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.adapter.EditorFragmentListener;
import com.alterel.ui.app.market.adapter.MarketBaseAdapter;
import com.alterel.ui.app.market.adapter.MarketEditorAdapter;
import com.alterel.ui.app.market.widget.ChildClickListener;
import com.alterel.ui.app.market.widget.MarketPicksEditorUserFooter;
import com.alterel.ui.app.market.widget.MarketPicksEditorUserHeader;

import org.json.JSONException;
import org.json.JSONObject;

public class PicksEditorFragment extends MarketBaseFragment implements EditorFragmentListener,ChildClickListener {


    /**
     * Both views are created in onAddFooterOrHeader and are null until then.
     */
    private MarketPicksEditorUserHeader editorUserHeader;
    private MarketPicksEditorUserFooter  editorUserFooter;
    private String mEditorName;
    private String mEditorUrl;
    private String mEditorDes;
    /**
     * Public, static and not final; reassigning a key changes what both setArgument and onCreate
     * use.
     */
    public static String TAG_NAME = ":name";
    public static String TAG_URL = ":url";
    public static String TAG_DES = ":des";
    private Context mContext;
    private MarketEditorAdapter adapter;

    public static PicksEditorFragment newInstance(String name,String url,String des){
          PicksEditorFragment f =  new PicksEditorFragment();
          return PicksEditorFragment.setArgument(f, name,url,des);
    }

    public static PicksEditorFragment setArgument(PicksEditorFragment f, String name,String url,String des){
          Bundle args = new Bundle();
          args.putString(TAG_NAME, name);
          args.putString(TAG_URL, url);
          args.putString(TAG_DES, des);
          // The request position id is always "20", the same value getData passes to
          // EditorDataTask.
          args.putString(":request_posid", "20");
          f.setArguments(args);
          return f;
    }

    @Override
    public void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        Bundle arg = getArguments();
        // Without arguments the editor fields stay null.
        if(arg!=null){
            mEditorName = arg.getString(TAG_NAME);
            mEditorUrl = arg.getString(TAG_URL);
            mEditorDes = arg.getString(TAG_DES);
        }
    }



    @Override
    protected View onGetView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(ResourceHelper.getLayoutId(mContext, "market_fragment_app_market_picks_editor"), container, false);
    }

    @Override
    protected void onAddFooterOrHeader() {
        // Order matters: the header must exist before showHead fills it, and the footer is seeded
        // with the initial editor.
        super.onAddFooterOrHeader();
        addUserHeader();
        addUsersFoot();
        showHead();
    }

    private void addUserHeader(){
        editorUserHeader = new MarketPicksEditorUserHeader(getActivity());
        mListView.addHeaderView(editorUserHeader);
    }

    private void addUsersFoot() {
        editorUserFooter = new MarketPicksEditorUserFooter(getActivity());
        // The footer starts with the editor from the arguments, and its click callbacks return to
        // notifyChildOnClickToFragment here.
        editorUserFooter.addEditor(mEditorName,mEditorUrl,mEditorDes);
        editorUserFooter.setChildOnClick(this);
        mListView.addFooterView(editorUserFooter);
    }

    @Override
    protected void getData() {
        // Creates and executes an EditorDataTask with "20" and 100 for this fragment.
        EditorDataTask getAdapterData = new EditorDataTask(this, "20",100);
        getAdapterData.execute();
    }

    @Override
    protected boolean needLoadExtra() {
        // With false, a loaded page is followed by the end footer, never by loadExtraData.
        return false;
    }

    private MarketEditorAdapter getAdapter(){
        if (mListAdapter != null) {
            return (MarketEditorAdapter)mListAdapter;
        }
        return null;
    }

    private void showHead(){
        editorUserHeader.setAd(mEditorName,mEditorUrl,mEditorDes);
    }



    @Override
    protected MarketBaseAdapter getAdapter(FragmentActivity activity, int viewId, String loadPosId) {
        // The created adapter is also kept in the adapter field so notifyChildOnClickToFragment
        // can change its category; it receives this fragment as its listener.
        adapter = new MarketEditorAdapter(activity, viewId, loadPosId, mEditorName, this );
        return adapter;
    }

    @Override
    protected void setAdatper() {
        if (mListAdapter != null) {
            // Hides the base footer view before attaching the adapter; no scroll or group
            // listeners are installed here.
            getFooterView().setVisibility(View.GONE);
            mListView.setAdapter(getAdapter());
        }
    }

    //接收adapter传来的图标Url
    @Override
    public void notifyFragment(MarketApp marketApp) {
         // Each reported app adds its editor to the footer, with the description parsed from the
         // app's extra JSON by setValue.
         editorUserFooter.addEditor(marketApp.getEditorName(), marketApp.getEditorUrl(), setValue(marketApp));
    }


    //接收Footer传来的编辑者信息
    @Override
    public void notifyChildOnClickToFragment(String name,String url,String des){
        // Tapping the editor already shown does nothing; otherwise the fields change first so
        // showHead and setCategory use the new name, then setSelection(0) scrolls to the top.
        if(!mEditorName.equals(name))
        {
              changeData(name, url, des);
              showHead();
              adapter.setCategory(name);
              mListView.setSelection(0);
        }
    }

    private void changeData(String name,String url,String des){
        mEditorName = name;
        mEditorUrl = url;
        mEditorDes = des;
    }

    /**
     * Returns the "desc" string from the app's extra JSON, or an empty string when the text is not
     * valid JSON or has no "desc" key; for example {"desc":"Daily picks"} gives "Daily picks".
     */
    public static String setValue(MarketApp marketApp){
           String des = null;
           String extra = marketApp.getExtra();
           JSONObject jo= null;
        try {
            jo =new JSONObject(extra);
             des =  jo.getString("desc");
        } catch (JSONException e) {
            e.printStackTrace();
            des = "";
        }
           return des;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

}
