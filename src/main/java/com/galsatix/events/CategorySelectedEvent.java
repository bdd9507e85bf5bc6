/*
 * Carries a chosen category string; isCustom starts false and can be changed later.
 */
package com.galsatix.events;

public class CategorySelectedEvent {

    public boolean isCustom = false;

    public final String category;

    public CategorySelectedEvent(String category) {
        this.category = category;
    }
}
