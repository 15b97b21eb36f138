/*
 * Callback contract with a single method that receives each LinkTapEvent to handle.
 */
package com.lannorel.pdf.model.link;

public interface LinkHandler {

    void handleLinkEvent(LinkTapEvent event);

}
