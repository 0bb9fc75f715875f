/*
 * Default base for result-list items: it holds the context, the host and a numeric item type. It
 * defaults to always shown, a no-op release, and an item id taken from the instance hash code.
 */
package ks.cm.antivirus.scan.result.item;

import android.content.Context;

public abstract class BaseResultItem implements IResultItem {
    protected String tag = BaseResultItem.class.getSimpleName();
    
    protected Context context;
    protected IResultItemHost host;

    private int type = 0;
    
    public BaseResultItem(Context context, IResultItemHost host, int type){
        // Reassigned from the runtime class, so each subclass logs under its own name.
        tag = getClass().getSimpleName();
        this.context = context;
        this.host = host;
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void release() {
        
    }

    @Override
    public int getItemId() {
        return this.hashCode();
    }

    @Override
    public boolean shouldShow() {
        return true;
    }


    @Override
    public boolean isShown() {
        // Delegates to shouldShow, so a subclass that overrides shouldShow changes both answers.
        return shouldShow();
    }
}
