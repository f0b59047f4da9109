package com.vellavik.dwzb.view;

/**
 * Makes a new ItemHolder for each banner page.
 */
public interface HolderCreator {
	Object createHolder();
}
