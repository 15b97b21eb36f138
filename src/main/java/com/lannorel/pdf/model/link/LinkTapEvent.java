package com.lannorel.pdf.model.link;

/**
 * A tap on a link of a page, handed to a LinkHandler.
 */
public class LinkTapEvent {
}
