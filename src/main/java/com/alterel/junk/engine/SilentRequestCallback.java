/*
 * Request callback that reports nothing. Its methods are empty or defer to the empty base, so
 * results are discarded and no engine events fire.
 */
package com.alterel.junk.engine;

class SilentRequestCallback extends RequestCallbackAdapter{
    final JunkScanEngine engine;
    SilentRequestCallback(JunkScanEngine engine){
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

    }
};
