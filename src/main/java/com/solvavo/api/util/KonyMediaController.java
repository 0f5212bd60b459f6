/*
 * Wraps the platform media controller so that each hide and show runs the standard behavior first
 * and is then forwarded to the callbacks object passed at construction; a null callbacks object
 * simply skips the forwarding.
 */
package com.solvavo.api.util;

import android.content.Context;
import android.widget.MediaController;

public class KonyMediaController extends MediaController {

    MediaControllerCallbacks callbacks;
    
	public KonyMediaController(Context context, MediaControllerCallbacks callbacks) {
		super(context);
		this.callbacks = callbacks;
	}

    @Override
    public void hide() {
        super.hide();
        if(null != callbacks) {
        		callbacks.hide();
        }
    }
    
    @Override
    public void show() {
        super.show();
        if (null != callbacks) {
        		callbacks.show();
    	  }
	}
}
