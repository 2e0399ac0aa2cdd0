/*
 * Registered at version 7; runs the inherited messaging schema changes unchanged.
 */
package com.dortevik.android.asl.managers.storage.migration;

class MessagingMigration extends AbsMessagingMigration {
}
