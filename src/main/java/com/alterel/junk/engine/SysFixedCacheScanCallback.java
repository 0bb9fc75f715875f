/*
 * Passes fixed system-cache scan progress to the engine's listener and records the found items in
 * sysFixedCacheItems. onFinish stores the list and then emits event 21, and onResult stores the
 * list without any event.
 */
package com.alterel.junk.engine;

class SysFixedCacheScanCallback extends RequestCallbackAdapter{
    final JunkScanEngine engine;
    SysFixedCacheScanCallback(JunkScanEngine engine){
        super();
        this.engine = engine ;
    }

    @Override
    public void onStart(IJunkRequest request )
    {
        super.onStart( request );
    }

    @Override
    public void onFinish(IJunkRequest request, IJunkResult result )
    {
        engine.sysFixedCacheItems = result.getItems();
        // Without a listener, completion is recorded but not announced.
        if( engine.eventCommandInterface != null )
        {
            engine.eventCommandInterface.onJunkEvent( 21, 0, 0, null );
        }
    }

    @Override
    public void onScanPath(String statusMsg )
    {   super.onScanPath( statusMsg );
        // Progress paths share event 0 with the other scan callbacks, so a listener cannot tell
        // from the code which scan sent them.
        if( engine.eventCommandInterface != null )
        {
            engine.eventCommandInterface.onJunkEvent( 0, 0, 0, statusMsg );
        }
    }
    @Override
    public void onScanSize(long remainder)
    {    super.onScanSize(  remainder );
        if( engine.eventCommandInterface != null )
        {
            engine.eventCommandInterface.onJunkEvent( 35, 0, 0, remainder );
        }
    }

    @Override
    public void onResult(IJunkResult result )
    {
        engine.sysFixedCacheItems = result.getItems();
    }
}
