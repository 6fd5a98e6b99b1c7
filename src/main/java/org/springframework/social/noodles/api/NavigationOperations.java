/*
 * Declares one lookup of a Navigation by its int id.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.Navigation;

public interface NavigationOperations {
    public Navigation getNavigation(int navigationId);
}
