/*
 * Lists installed apps that the scan engine reports with adware or low-risk findings, plus
 * trusted-preference packages the engine marks high risk. The user can select entries and move
 * them back into the shared scan results in PageShareData. onCreate builds the views and binds the
 * engine service. EngineServiceCallback stores the engine and, on ready, calls loadTrustList,
 * whose TrustListLoader thread posts results to ResultHandler. Selection mode swaps the title bar
 * for a top bar with select-all and delete, and selected positions live in TrustAdapter.
 */
package ks.cm.antivirus.scan.trust;

import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.ArrayList;

import ks.cm.antivirus.antiharass.phone.BlockHelper;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.neweng.ApkResultImpl;
import ks.cm.antivirus.neweng.HighRiskInfo;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.leakscan.ExploitDatabase;
import ks.cm.antivirus.neweng.service.IBindHelper.IReadyCallBack;
import ks.cm.antivirus.neweng.service.IScanEngine;
import ks.cm.antivirus.neweng.service.ScanEngineConnection;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.sdscan.SDCardScanActivity;

public class ScanTrustActivtiy extends KsBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private final static String TAG = ScanTrustActivtiy.class.getSimpleName();
    
    /**
     * Matches the literal 1 used by TrustListLoader and ResultHandler, which do not refer to this
     * constant.
     */
    private static final int MSG_LOAD_RESULT = 1;
    
    private View titleLayout;
    private LinearLayout topBarLeft;
    private TextView selectedCountText;
    private View topBarLayout;
    /**
     * Package-private so ResultHandler can show it once results arrive.
     */
    Button rightButton;
    private Button selectAllButton;
    TextView emptyView;
    ListView trustList;
    private Button deleteButton;

    /**
     * Created in loadTrustList, so it stays null until the engine callback reports ready.
     */
    TrustAdapter adapter;
    private ScanEngineConnection serviceHelper;
    /**
     * Shared with the binder callbacks and worker threads; the callbacks write it under
     * engineLock.
     */
    IScanEngine scanEngine;
    /**
     * Built during activity construction, so its messages are handled on that thread's looper
     * rather than on the loader thread.
     */
    ResultHandler handler = new ResultHandler(this);
    IBinder.DeathRecipient deathRecipient = new EngineDeathRecipient(this);
    
    Object engineLock = new Object();
    
    private IReadyCallBack readyCallback = new EngineServiceCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_virustrust);

        initViews();
        
        // Binding only starts the connection; the list is loaded later, when the engine reports
        // ready.
        bindScanService();
    }

    private void initViews() {
        titleLayout = findViewById(R.id.trust_title_layout);
        titleLayout.setBackgroundColor(getResources().getColor(
                ThemeUtils.getThemeColor()));
        findViewById(R.id.custom_title_btn_middle).setVisibility(View.GONE);
        findViewById(R.id.custom_title_layout_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.custom_title_label)).setText(R.string.intl_scan_result_trust_title);
        rightButton = (Button) findViewById(R.id.custom_title_btn_right);
        rightButton.setOnClickListener(this);

        topBarLayout = findViewById(R.id.antiharass_activity_top_bar_layout);
        topBarLayout.setBackgroundColor(getResources().getColor(
                ThemeUtils.getThemeColor()));
        topBarLayout.setVisibility(View.GONE);
        selectedCountText = (TextView) findViewById(R.id.top_bar_text);
        selectedCountText.setText(String.format(
                getResources().getString(R.string.intl_antiharass_selected_count),
                "0"));
        topBarLeft = (LinearLayout) findViewById(R.id.top_bar_left);
        selectAllButton = (Button) findViewById(R.id.top_bar_select_all);
        deleteButton = (Button) findViewById(R.id.top_bar_delete);
        topBarLeft.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        trustList = (ListView) findViewById(R.id.trust_list);
        trustList.setOnItemClickListener(this);
        trustList.setOnItemLongClickListener(this);

        emptyView = (TextView) findViewById(R.id.trust_empty);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindScanService();
    }

    /**
     * Each call installs a fresh empty adapter before the loader thread runs, so any earlier list
     * and selection are discarded.
     */
    final void loadTrustList() {
        adapter = new TrustAdapter(this);
        trustList.setAdapter(adapter);
        new TrustListLoader(this).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.custom_title_layout_left:
            finish();
            break;
        case R.id.custom_title_btn_right:
            if (adapter.getCount() != 0) {
                titleLayout.setVisibility(View.INVISIBLE);
                topBarLayout.setVisibility(View.VISIBLE);
                adapter.setSelectionMode(true);
                adapter.notifyDataSetChanged();
                selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_icon, 0, 0, 0);
            }
            break;
        case R.id.top_bar_left:
            onBackPressed();
            break;
        case R.id.top_bar_delete:
            // results is the adapter's own list, and selected holds positions into it.
            ArrayList<IApkResult> results = adapter.getResults();
            ArrayList<Integer> selected = adapter.getSelectedPositions();
            if( selected.size() == 0 ){
                BlockHelper.showToast(this,getResources().getString(R.string.intl_antiharass_select_none),true);
                return;
            }
            
            int count = selected.size();
            ArrayList<IApkResult> removeList = new ArrayList<IApkResult>();
            // Items are looked up by position against the unchanged list and removed by identity
            // only after the loop, so removing one cannot shift the positions of the others.
            if (results.size() > 0){
                for(int i = 0; i < count; i++){
                    IApkResult result = results.get(selected.get(i));
                    removeList.add(result);
                    try{
                        // Each item gets its own engine thread; the list update below does not
                        // wait for it.
                        new RemoveTrustThread(this,result).start();
                        // Results PageShareData accepts go back into its lists. Ones with
                        // isReplaced set enter the hole results, with priority and repair URL
                        // copied from the exploit database entry when one exists. Others return as
                        // plain results. The cast assumes an ApkResultImpl; any exception is
                        // caught and skips only that item's share update.
                        if (PageShareData.getInstance().shouldShow(result)) {
                            if (result.isReplaced()) {
                                HighRiskInfo item = ExploitDatabase.getHighRiskInfo(result.getPackageName());
                                ApkResultImpl resultImp = (ApkResultImpl) result;
                                if (item != null) {
                                    resultImp.priority = item.scanType;
                                    resultImp.digest = item.getRepairUrl();
                                }
                                PageShareData.getInstance().addHoleResult(resultImp);
                            } else {
                                PageShareData.getInstance().addResult(result);
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                
                adapter.getResults().removeAll(removeList);
                adapter.clearSelection();
                // Shows 0, matching the selection that was just cleared.
                selectedCountText.setText(String.format(
                        getResources().getString(R.string.intl_antiharass_selected_count),
                        adapter.getSelectedPositions().size()));
                // When the last item is gone, the top bar is dropped, the title bar and empty view
                // return, and the edit button is hidden since nothing is left to select.
                if( adapter.getCount() == 0 ){
                    trustList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    topBarLayout.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                }
            }
            break;
        case R.id.top_bar_select_all:
            // Toggles on a full selection: with 3 items and 3 selected, a tap clears the
            // selection; with 2 of 3 selected, it selects all 3.
            if (adapter.getSelectedPositions().size() == adapter.getResultCount()){
                adapter.clearSelection();
                selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_icon, 0, 0, 0);
            }else{
                adapter.selectAll();
                selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_cancel_icon, 0, 0, 0);
            }
            selectedCountText.setText(String.format(
                    getResources().getString(R.string.intl_antiharass_selected_count),
                    adapter.getSelectedPositions().size()));
            break;
        default:
            break;
        }

    }

    /**
     * A long press enters selection mode and adds the pressed position only if absent, so a second
     * long press on the same item keeps it selected rather than toggling. Returning true consumes
     * the event, so no regular click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        adapter.setSelectionMode(true);
        adapter.notifyDataSetChanged();
        titleLayout.setVisibility(View.INVISIBLE);
        topBarLayout.setVisibility(View.VISIBLE);
        if( ! adapter.getSelectedPositions().contains(position) ){
            adapter.getSelectedPositions().add(position);
        }
        int selectedCount = adapter.getSelectedPositions().size();
        // The cancel icon shows only when every item is selected, e.g. 4 of 4; 3 of 4 shows the
        // select-all icon.
        if(selectedCount != adapter.getCount()){
            selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_icon, 0, 0, 0);
        }else{
            selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_cancel_icon, 0, 0, 0);
        }
        selectedCountText.setText(String.format(
                getResources().getString(R.string.intl_antiharass_selected_count),
                selectedCount));
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Taps toggle a row's selection only while the top bar is visible; outside selection mode they
     * do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (topBarLayout.getVisibility() == View.VISIBLE) {
            if (adapter.getSelectedPositions().contains(position)) {
                // Boxing makes remove drop the value, not the element at that index. With a
                // selection of [5, 2], remove(2) as an int would target index 2 and throw.
                adapter.getSelectedPositions().remove(new Integer(position));
            } else {
                adapter.getSelectedPositions().add(position);
            }
            int selectedCount = adapter.getSelectedPositions().size();
            if(selectedCount != adapter.getCount()){
                selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_icon, 0, 0, 0);
            }else{
                selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.intl_antiharass_selectall_cancel_icon, 0, 0, 0);
            }
            selectedCountText.setText(String.format(
                    getResources().getString(R.string.intl_antiharass_selected_count),
                    selectedCount));
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Back first leaves selection mode and clears the selection; only outside selection mode does
     * it finish the activity. The top bar's left button routes here too.
     */
    @Override
    public void onBackPressed() {
        if( topBarLayout.getVisibility() == View.VISIBLE ){
            titleLayout.setVisibility(View.VISIBLE);
            topBarLayout.setVisibility(View.GONE);
            adapter.setSelectionMode(false);
            adapter.clearSelection();
            selectedCountText.setText(String.format(
                    getResources().getString(R.string.intl_antiharass_selected_count),
                    adapter.getSelectedPositions().size()));
        }else{
            finish();
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * Reuses one ScanEngineConnection across rebinds and binds only while no engine is held.
     * EngineDeathRecipient clears scanEngine before calling this, which lets the bind go ahead.
     */
    final void bindScanService(){
        if( serviceHelper == null ){
            serviceHelper = new ScanEngineConnection( SDCardScanActivity.class
                    .getName() );
        }
        if( scanEngine == null ){
            serviceHelper.bind( this, readyCallback );
       }
    }
    
    /**
     * Unlinking the death recipient stops a later engine death from calling back into this
     * destroyed activity and rebinding; failures while unlinking are ignored.
     */
    private void unbindScanService(){
        if( scanEngine != null ){
            try {
                scanEngine.asBinder().unlinkToDeath(deathRecipient, 0);
            } catch (Exception e) { }
        }
        
        if( serviceHelper != null ){
            serviceHelper.unbind();
        }
    }

}
