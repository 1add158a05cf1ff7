/*
 * Declares the show and hide hooks that IndicationListView implements.
 */
package com.branezo.widget;

public interface ViewBaseAction {
    public abstract void show();

    public abstract void hide();
}
