/*
 * Forwards popup-trigger mouse events to PredecessorPanel.forwardPopup. The trigger is tested on
 * press, release and click because, depending on the platform, isPopupTrigger is true on different
 * ones of these events.
 */
package com.brabeza.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The Class PopupMouseAdapter.
 */
final class PopupMouseAdapter extends MouseAdapter {
    /* (non-Javadoc)
     * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
     */
    @Override
	public void mouseReleased(final MouseEvent event) {
		if (event.isPopupTrigger()) {
			PredecessorPanel.forwardPopup(event);
		}
	}

    /* (non-Javadoc)
     * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
	public void mousePressed(final MouseEvent event) {
		if (event.isPopupTrigger()) {
			PredecessorPanel.forwardPopup(event);
		}
	}

    /* (non-Javadoc)
     * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
	public void mouseClicked(final MouseEvent event) {
		if (event.isPopupTrigger()) {
			PredecessorPanel.forwardPopup(event);
		}
	}
}
