/*
 * Relays temp-folder scan progress to the engine's listener and stores the found items in
 * tempFolderItems. Paths go out as event 0 and sizes as event 35. The finish call sets the list
 * before emitting event 12.
 */
package com.alterel.junk.engine;

class TempFolderScanCallback extends RequestCallbackAdapter {
    final JunkScanEngine engine;
    TempFolderScanCallback(JunkScanEngine engine) {
        super();
        this.engine = engine;
    }
    @Override
    public void onScanPath(String statusMsg )
	    {   super.onScanPath( statusMsg );
            // Guarded so that a scan without a listener still runs.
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
        public void onStart(IJunkRequest request )
	    {
	        super.onStart( request );
	    }

        @Override
        public void onFinish(IJunkRequest request, IJunkResult result )
	    {
	        // This replaces any list onResult stored earlier, and a null result throws here.
	        engine.tempFolderItems = result.getItems();
            if( engine.eventCommandInterface != null )
            {
                engine.eventCommandInterface.onJunkEvent( 12, 0, 0, null );
            }
	    }

        @Override
        public void onResult(IJunkResult result )
	    {
	        engine.tempFolderItems = result.getItems();
	    }

    
}
