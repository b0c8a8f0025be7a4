package com.quaralia.ejs.view;

import com.quaralia.ui.baseactivity.IPageControl;

/**
 * The page (activity or fragment) that hosts a web view.
 */
public interface WebLoader {

    IPageControl getPageControl();
}
