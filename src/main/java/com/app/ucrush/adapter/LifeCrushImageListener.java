package com.app.ucrush.adapter;

import com.app.ucrush.model.CrushModel;

/**
 * Listener for your life crush image click
 */
public interface LifeCrushImageListener {
    /**
     * Receives the crush whose image was tapped.
     */
    public void ItemClickListener(CrushModel crushModel);
}
