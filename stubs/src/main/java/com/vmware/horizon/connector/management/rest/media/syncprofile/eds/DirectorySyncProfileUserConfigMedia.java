/*
 * Stand-in for the maker's connector-management media, which no registry serves: carries
 * whatever JSON properties it is given.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile.eds;

import com.vmware.horizon.connector.management.rest.media.ConnectorMedia;

public class DirectorySyncProfileUserConfigMedia extends ConnectorMedia {
}
