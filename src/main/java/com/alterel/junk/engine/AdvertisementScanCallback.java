/*
 * Relays progress of the advertisement scan to the engine's event listener and keeps the scanned
 * items on the engine. Path and size updates are forwarded as they arrive, and the finish call
 * saves the item list before signalling completion with event code 26.
 */
package com.alterel.junk.engine;

class AdvertisementScanCallback extends RequestCallbackAdapter {
    final JunkScanEngine engine;
    AdvertisementScanCallback(JunkScanEngine engine) {
        super();
        this.engine = engine;
    }
    @Override
    public void onScanPath(String statusMsg )
	    {   super.onScanPath( statusMsg );
            // When the engine has no listener attached, the event is dropped rather than queued.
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
	        // onFinish overwrites any list that onResult stored earlier. A null result throws a
	        // NullPointerException here, before any event is sent.
	        engine.advertisementItems = result.getItems();
            if( engine.eventCommandInterface != null )
            {
                engine.eventCommandInterface.onJunkEvent( 26, 0, 0, null );
            }
	    }

        @Override
        public void onResult(IJunkResult result )
	    {
	        engine.advertisementItems = result.getItems();
	    }
    }
