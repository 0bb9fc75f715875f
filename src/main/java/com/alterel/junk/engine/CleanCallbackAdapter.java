/*
 * Forwards clean progress to the engine's event listener. Each cleaned path is sent as event 38,
 * and other clean events pass through with their own code and data. Clean requests themselves are
 * ignored.
 */
package com.alterel.junk.engine;

class CleanCallbackAdapter implements ICleanRequest.ICleanCallback
{
    final JunkScanEngine engine;
	CleanCallbackAdapter(JunkScanEngine engine){
		this.engine = engine;
	}

	@Override
	public void onCleanPath(String msg) {
	    if( engine.eventCommandInterface != null )
	    {
            engine.eventCommandInterface.onJunkEvent( 38, 0, 0, msg );
	    }
	}

	@Override
	public void onCleanEvent( int event, Object data )
	{
	 if( engine.eventCommandInterface != null )
        {
            engine.eventCommandInterface.onJunkEvent( event, 0, 0, data );
        }
	}

    @Override
    public void onCleanRequest(ICleanRequest request) {
    }

}
