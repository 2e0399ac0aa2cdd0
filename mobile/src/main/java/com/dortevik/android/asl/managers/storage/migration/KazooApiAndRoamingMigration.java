/*
 * Registered at version 8; inherits every step from CommonKazooApiAndRoamingMigration unchanged.
 */
package com.dortevik.android.asl.managers.storage.migration;

class KazooApiAndRoamingMigration extends CommonKazooApiAndRoamingMigration {}
