/*
 * Sends running-process scan progress to the engine's listener and stores the found items in
 * processItems. Paths are forwarded as event 0 and size values as event 35. Completion stores the
 * list and then emits event 3.
 */
package com.alterel.junk.engine;

class ProcessScanCallback extends RequestCallbackAdapter {
    final JunkScanEngine engine;
    ProcessScanCallback(JunkScanEngine engine) {
        super();
        this.engine = engine;
    }
    @Override
    public void onScanPath(String statusMsg )
	    {   super.onScanPath( statusMsg );
            // A missing listener simply suppresses the event.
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
	        // This overwrites any list set by onResult. A null result throws before event 3 is
	        // sent.
	        engine.processItems = result.getItems();
            if( engine.eventCommandInterface != null )
            {
                engine.eventCommandInterface.onJunkEvent( 3, 0, 0, null );
            }
	    }

        @Override
        public void onResult(IJunkResult result )
	    {
	        engine.processItems = result.getItems();
	    }
 }
